/*
 * JPA entity, audited by Envers, for admfis.tb_roteiro_tributo. Each row links a RoteiroEntity to
 * a TributoFiscalEntity through column id_tributofiscalizacao and carries a selection flag. It
 * owns the id_roteiro foreign key behind RoteiroEntity.listaRoteiroTributo.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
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
@Table(schema = "admfis", name = "tb_roteiro_tributo")
@Entity
@JArchValidExclusives(fields = {"roteiro", "tributo"})
public class RoteiroTributoEntity extends UsuarioMultiTenantEntity {

	// With allocationSize 1, one sequence value is fetched per insert.
	@SequenceGenerator(name = "RoteiroTributoIdSequence", sequenceName = "sq_idroteirotributo", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RoteiroTributoIdSequence")
	@Column(name = "id_roteiroTributo")
	private Long id;

	// Set this for the row to be tied to its roteiro, since the parent's set does not write
	// id_roteiro.
	@ManyToOne
	@JoinColumn(name = "id_roteiro")
	@Filter(name = "tenant")
	private RoteiroEntity roteiro;

	@JArchValidRequired("label.tributo")
	@OneToOne
	@JoinColumn(name = "id_tributofiscalizacao")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributo;

	// Primitive, unlike the Boolean flags on RoteiroDocumentoEntity, so it defaults to false and
	// is never null in Java.
	@Column(name = "sn_seleciona")
	@Convert(converter = BooleanSNJpaConverter.class)
	private boolean seleciona;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RoteiroEntity getRoteiro() {
		return roteiro;
	}

	public void setRoteiro(RoteiroEntity roteiro) {
		this.roteiro = roteiro;
	}

	public TributoFiscalEntity getTributo() {
		return tributo;
	}

	public void setTributo(TributoFiscalEntity tributo) {
		this.tributo = tributo;
	}

	public boolean isSeleciona() {
		return seleciona;
	}

	public void setSeleciona(boolean seleciona) {
		this.seleciona = seleciona;
	}

	// Throws NullPointerException when tributo is not set; the same holds for getDescricaoTributo.
	public String getCodigoTributo() {
		return tributo.getCodigo();
	}

	public String getDescricaoTributo() {
		return tributo.getDescricao();
	}

}
