/*
 * Maps an obligation record to table tb_obrigacao in schema admfis, and Envers audits each change
 * to it. Three fields are marked required on validation. The combination of summary description,
 * captulacaoLegal and start date is declared exclusive; these are the same three values that the
 * repository's existePor and buscaQualquerPor match on. The entity name dispositivoObrigacao is
 * the alias that the filter strings in VigenciaDispositivoObrigacaoType refer to.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.time.LocalDate;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;

@Table(name = "tb_obrigacao", schema = "admfis")
@Audited
@Entity(name = "dispositivoObrigacao")
@JArchLookup(codeAttribute = "id", descriptionAttribute = "descricaoResumida")
@JArchValidExclusives(fields = {"descricaoResumida", "captulacaoLegal", "inicioVigencia"})
@JArchOrderBy(fields = {@JArchOrderByField("codigo"), @JArchOrderByField("descricaoResumida")})
public class DispositivoObrigacaoEntity extends UsuarioMultiTenantEntity {

	// Ids come from sequence sq_idobrigacao. With allocationSize 1, each new row takes its next
	// value straight from the sequence, and no block of ids is cached in memory.
	@Id
	@Column(name = "id_obrigacao")
	@SequenceGenerator(name = "DispositivoObrigacaoIdSequence", sequenceName = "sq_idobrigacao", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DispositivoObrigacaoIdSequence")
	private Long id;

	// Bean validation caps codigo at 20 characters, while the column itself is declared with
	// length 500 and no nulls.
	@Column(name = "cd_obrigacao", length = 500, nullable = false)
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	private String codigo;

	@JArchValidRequired("label.descricaoResumida")
	@Column(name = "ds_resumida", length = 500, nullable = false)
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String descricaoResumida;

	@JArchValidRequired("label.inicioVigencia")
	@Column(name = "dt_inicioVigencia", nullable = false)
	private LocalDate inicioVigencia;

	// This is the only optional date. A null end date is what the EM_VIGENCIA filter selects as
	// still in force, and a set end date is what SEM_VIGENGIA selects.
	@Column(name = "dt_fimvigencia")
	private LocalDate fimVigencia;

	@JArchValidRequired("label.captulacaoLegal")
	@Column(name = "mm_captulacaoLegal", length = 4000, nullable = false)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String captulacaoLegal;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricaoResumida() {
		return descricaoResumida;
	}

	public void setDescricaoResumida(String descricaoResumida) {
		this.descricaoResumida = descricaoResumida;
	}

	public LocalDate getInicioVigencia() {
		return inicioVigencia;
	}

	public void setInicioVigencia(LocalDate inicioVigencia) {
		this.inicioVigencia = inicioVigencia;
	}

	public LocalDate getFimVigencia() {
		return fimVigencia;
	}

	public void setFimVigencia(LocalDate fimVigencia) {
		this.fimVigencia = fimVigencia;
	}

	public String getCaptulacaoLegal() {
		return captulacaoLegal;
	}

	public void setCaptulacaoLegal(String captulacaoLegal) {
		this.captulacaoLegal = captulacaoLegal;
	}

	// No column backs this getter; it returns every VigenciaDispositivoObrigacaoType constant.
	// package-info names this property as the item source of the tipoVigencia search combobox.
	public Collection<VigenciaDispositivoObrigacaoType> getVigenciasDispositivoObrigacao() {
		return VigenciaDispositivoObrigacaoType.getCollection();
	}

}
