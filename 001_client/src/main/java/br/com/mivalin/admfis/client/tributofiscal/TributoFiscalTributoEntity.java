/*
 * Persists one tributo line of a TributoFiscalEntity: the corporate tributo it refers to and how
 * that tributo is used. The entity is audited and tenant-filtered. Its null-safe derived getters
 * feed the data table columns declared in package-info and the usage predicates that the observer
 * counts.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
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
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Table(schema = "admfis", name = "tb_tributofiscal_trib")
@Entity
public class TributoFiscalTributoEntity extends UsuarioMultiTenantEntity {

	/**
	 * allocationSize 1 makes each insert take its id straight from the sequence, with no block of
	 * ids reserved in memory.
	 */
	@SequenceGenerator(name = "TributoFiscalItemIdSequence", sequenceName = "sq_idtributoFiscaltrib", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TributoFiscalItemIdSequence")
	@Column(name = "id_tributoFiscaltrib")
	private Long id;

	/**
	 * Back-reference to the parent; this side owns the id_tributoFiscal foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tributoFiscal")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributoFiscal;

	@JArchValidRequired("label.tributo")
	@OneToOne
	@JoinColumn(name = "id_tributo", referencedColumnName = "id_tributo")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Filter(name = "tenant")
	private TributoCorporativoEntity tributo;

	@JArchValidRequired("label.usoTributo")
	@Column(name = "tp_usotributo")
	private TributoUsoType tipoUsoTributo;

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

	public TributoCorporativoEntity getTributo() {
		return tributo;
	}

	public void setTributo(TributoCorporativoEntity tributo) {
		this.tributo = tributo;
	}

	public Long getCodigoTributo() {
		if (tributo == null) {
			return null;
		}
		return tributo.getCodigo();
	}

	public String getDescricaoTributo() {
		if (tributo == null) {
			return null;
		}
		return tributo.getDescricao();
	}

	/**
	 * Comparing from the constant side makes a null tipoUsoTributo return false instead of
	 * throwing, so the observer's stream checks never unbox a null.
	 */
	public Boolean isMovimentoEconomio() {
		return TributoUsoType.MOVIMENTO_ECONOMICO.equals(tipoUsoTributo);
	}

	public Boolean isMultaPenal() {
		return TributoUsoType.MULTA_PENAL.equals(tipoUsoTributo);
	}

	public TributoUsoType getTipoUsoTributo() {
		return tipoUsoTributo;
	}

	public void setTipoUsoTributo(TributoUsoType tipoUsoTributo) {
		this.tipoUsoTributo = tipoUsoTributo;
	}

	public String getDescricaoUso() {
		if (tipoUsoTributo == null) {
			return null;
		}
		return tipoUsoTributo.getDescricao();
	}
}
