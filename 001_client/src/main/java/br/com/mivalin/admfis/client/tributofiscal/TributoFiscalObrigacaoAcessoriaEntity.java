/*
 * Link row that joins one TributoFiscalEntity to one ObrigacaoAcessoriaEntity. It is stored in
 * admfis.tb_tributofiscal_obrace and audited by Envers. The parent's set is mapped by
 * tributoFiscal, so this side writes id_tributoFiscal.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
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
@Table(name = "tb_tributofiscal_obrace", schema="admfis")
@Entity(name = "tributoFiscalObrigacaoAcessoria")
public class TributoFiscalObrigacaoAcessoriaEntity extends UsuarioMultiTenantEntity {

	/**
	 * With allocationSize 1, each insert takes the next value of its sequence directly.
	 */
	@SequenceGenerator(name = "TributoFiscalObrigacaoAcessoriaSequence", sequenceName = "sq_idtributoFiscalobrace", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TributoFiscalObrigacaoAcessoriaSequence")
	@Column(name = "id_tributoFiscalobrace")
	private Long id;

	/**
	 * Owning side of the parent's one-to-many. If it is null, id_tributoFiscal is written empty
	 * and the row is left out of searches by tributoFiscal.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tributoFiscal")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributoFiscal;

	/**
	 * Required. The parent compares selected items against this value with equals to decide which
	 * rows to reuse.
	 */
	@OneToOne
	@JoinColumn(name = "id_obrigacaoacessoria")
	@JArchValidRequired(value = "label.obrigacaoAcessoria")
	@Filter(name = "tenant")
	private ObrigacaoAcessoriaEntity obrigacaoAcessoria;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TributoFiscalEntity getTributoFiscal() {
		return tributoFiscal;
	}

	public void setTributoFiscal(TributoFiscalEntity tributoFiscal) {
		this.tributoFiscal = tributoFiscal;
	}

	public ObrigacaoAcessoriaEntity getObrigacaoAcessoria() {
		return obrigacaoAcessoria;
	}

	public void setObrigacaoAcessoria(ObrigacaoAcessoriaEntity obrigacaoAcessoria) {
		this.obrigacaoAcessoria = obrigacaoAcessoria;
	}

	@Override
	public String getDescriptionCollection() {
		return obrigacaoAcessoria.getDescriptionCollection();
	}
}
