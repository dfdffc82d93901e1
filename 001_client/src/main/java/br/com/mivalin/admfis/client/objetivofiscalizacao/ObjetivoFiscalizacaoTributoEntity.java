/*
 * Links one objective to one TributoFiscalEntity in admfis.tb_objetivofiscaliz_trib, audited and
 * multi-tenant. It owns the foreign key that the parent's listaObjetivoTributo set maps by. The
 * class annotation names the pair objetivoFiscalizacao and tributo for the exclusive check. The
 * code, description and competencia getters read through to the linked tributo.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;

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
@Table(schema = "admfis", name = "tb_objetivofiscaliz_trib")
@Entity
@JArchValidExclusives(fields = {"objetivoFiscalizacao", "tributo"})
public class ObjetivoFiscalizacaoTributoEntity extends UsuarioMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	@SequenceGenerator(name = "ObjetivoTributoIdSequence", sequenceName = "sq_idobjetivofiscaliztrib", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ObjetivoTributoIdSequence")
	@Column(name = "id_objetivofiscaliztrib")
	private Long id;

	// The join column is nullable here, unlike the nivel link, so the database accepts a row
	// without a parent.
	@ManyToOne
	@JoinColumn(name = "id_objetivofiscaliz")
	@Filter(name = "tenant")
	private ObjetivoFiscalizacaoEntity objetivoFiscalizacao;

	@JArchValidRequired(value = "label.tributo")
	@OneToOne
	@JoinColumn(name = "id_tributofiscalizacao")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributo;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ObjetivoFiscalizacaoEntity getObjetivoFiscalizacao() {
		return objetivoFiscalizacao;
	}

	public void setObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
		this.objetivoFiscalizacao = objetivoFiscalizacao;
	}

	public TributoFiscalEntity getTributo() {
		return tributo;
	}

	public void setTributo(TributoFiscalEntity tributo) {
		this.tributo = tributo;
	}

	// Requires tributo to be set; with no tributo, this and getDescricao throw
	// NullPointerException.
	public String getCodigo() {
		return this.tributo.getCodigo();
	}

	public String getDescricao() {
		return this.tributo.getDescricao();
	}

	// Needs both tributo and its competencia to be non-null.
	public String getCompetencia() {
		return this.tributo.getCompetencia().getDescricao();
	}
}
