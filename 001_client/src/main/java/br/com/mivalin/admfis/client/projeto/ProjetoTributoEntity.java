/*
 * Maps one tax item of a project to the audited, tenant-filtered table admfis.tb_projeto_tributo,
 * linking a ProjetoEntity to a TributoFiscalEntity with a start and an end date. Besides plain
 * accessors, the derived getters read from the linked tributo and return an empty string when it
 * is missing, so table columns can still render rows that are not yet filled in. The competence
 * type of the tributo decides which isPeriodo flag is true and how the dates are formatted.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.tributofiscal.CompetenciaTributoFiscalType;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_projeto_tributo")
@Entity
public class ProjetoTributoEntity extends UsuarioMultiTenantEntity {

	/**
	 * With allocationSize 1, each insert takes the next sequence value directly instead of drawing
	 * from a block of ids cached in memory.
	 */
	@SequenceGenerator(name = "ProjetoTributoIdSequence", sequenceName = "sq_idprojetotributo", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProjetoTributoIdSequence")
	@Column(name = "id_projetotributo")
	private Long id;

	@ManyToOne
	@JoinColumn(name = "id_projeto")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private ProjetoEntity projeto;

	@JArchValidRequired("label.tributo")
	@OneToOne
	@JoinColumn(name = "id_tributofiscalizacao")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private TributoFiscalEntity tributo;
	
	/**
	 * Both dates are non-null columns; ProjetoTributoObserver fills them with defaults when a new
	 * instance is created.
	 */
	@Column(name = "dt_inicio", nullable = false)
	@JArchValidRequired("label.inicio")
	private LocalDate inicio;
	
	@Column(name = "dt_fim", nullable = false)
	@JArchValidRequired("label.fim")
	private LocalDate fim;
	
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ProjetoEntity getProjeto() {
		return projeto;
	}

	public void setProjeto(ProjetoEntity ordemServico) {
		this.projeto = ordemServico;
	}

	public TributoFiscalEntity getTributo() {
		return tributo;
	}

	public void setTributo(TributoFiscalEntity tributo) {
		this.tributo = tributo;
	}

	public LocalDate getInicio() {
		return inicio;
	}

	public void setInicio(LocalDate inicio) {
		this.inicio = inicio;
	}

	public LocalDate getFim() {
		return fim;
	}

	public void setFim(LocalDate fim) {
		this.fim = fim;
	}
	
	/**
	 * Lets list columns show the tributo code without a null check at the call site.
	 */
	public String getCodigoTributo() {
		if (tributo == null) {
			return "";
		}
		return tributo.getCodigo();
	}
	public String getDescricaoTributo() {
		if (tributo == null) {
			return "";
		}
		return tributo.getDescricao();
	}
	
	/**
	 * Each period flag compares the tributo's competence with one constant and is false when the
	 * tributo or its competence is null.
	 */
	public boolean isPeriodoData() {
		return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.DATA.equals(tributo.getCompetencia());
	}
	
	public boolean isPeriodoAno() {
		return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.ANO.equals(tributo.getCompetencia());
	}
	
	public boolean isPeriodoMesAno() {
		return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.MES_ANO.equals(tributo.getCompetencia());
	}
	
	/**
	 * Formatting is delegated to the competence type, so the same inicio date can render
	 * differently depending on the tributo. The result is empty when the tributo, its competence
	 * or the date is missing.
	 */
	public String getInicioFormatado() {
		if (tributo == null || tributo.getCompetencia() == null || inicio == null) {
			return "";
		}		
		return tributo.getCompetencia().formata(inicio);
	}	

	public String getFimFormatado() {
		if (tributo == null || tributo.getCompetencia() == null || fim == null) {
			return "";
		}		
		return tributo.getCompetencia().formata(fim);
	}	
}
