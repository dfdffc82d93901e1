/*
 * Maps one nivel row of admfis.tb_objetivofiscaliz_nivel: a short complementary description and a
 * PesoType nivel attached to a required parent objective, audited and multi-tenant. The parent
 * holds these rows in its listaObjetivoNivel set and cascades to them, while this side owns the
 * foreign key. Two read-only helpers give the description of the chosen nivel and the full
 * PesoType collection.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_objetivofiscaliz_nivel")
@Entity(name = "objetivofiscaliznivel")
@SequenceGenerator(name = "ObjetivofiscaliznivelIdSequence", sequenceName = "sq_idobjetivofiscaliznivel", allocationSize = 1)
public class ObjetivoFiscalizacaoNivelEntity extends CrudMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ObjetivofiscaliznivelIdSequence")
	@Column(name = "id_objetivofiscaliznivel")
	private Long id;

	@Column(name = "ds_complementar", nullable = false, length = 20)
	@JArchValidRequired(value = "label.descricaoComplementar")
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	private String descricaoComplementar;

	@ManyToOne
	@JoinColumn(name = "id_objetivofiscaliz", nullable = false)
	@Filter(name = "tenant")
	private ObjetivoFiscalizacaoEntity objetivoFiscalizacao;

	@Column(name = "tp_peso", nullable = false, length = 10)
	@JArchValidRequired(value = "label.nivel")
	private PesoType nivel;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	public ObjetivoFiscalizacaoEntity getObjetivoFiscalizacao() {
		return objetivoFiscalizacao;
	}

	public void setObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
		this.objetivoFiscalizacao = objetivoFiscalizacao;
	}

	public PesoType getNivel() {
		return nivel;
	}

	public void setNivel(PesoType nivel) {
		this.nivel = nivel;
	}

	/**
	 * Returns an empty string when no nivel is chosen yet, so callers get blank text instead of a
	 * NullPointerException.
	 */
	public String getDescricaoNivel() {
		if (nivel == null) {
			return "";
		}
		return nivel.getDescricao();
	}

	/**
	 * Ignores this row's own nivel and returns the whole PesoType collection.
	 */
	public Collection<PesoType> getNiveis() {
		return PesoType.getCollection();
	}

}
