/*
 * JPA entity, audited by Hibernate Envers, for one row of admfis.tb_equipefiscaliz_auditor that
 * links an inspection team to one auditor. The team entity maps its member set with mappedBy, so
 * this class holds the foreign key and its rows are saved through the team's cascade.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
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

/**
 * Referente a tabela EQUIPE_FISCALIZACAO_AUDITOR
 * 
 */
@Audited
@Entity
@Table(schema = "admfis", name = "tb_equipefiscaliz_auditor")
public class EquipeFiscalizacaoAuditorEntity extends UsuarioMultiTenantEntity {

	@Id
	@SequenceGenerator(name = "EquipeFiscalizacaoAuditorIdSequence", sequenceName = "sq_idequipefiscalizauditor", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EquipeFiscalizacaoAuditorIdSequence")
	@Column(name = "id_equipefiscalizauditor")
	private Long id;

	/**
	 * Owning side of the team link: the id_equipeFiscalizacao column is written from this field,
	 * so it must point to the parent team before the team is saved, or the row is stored with no
	 * team.
	 */
	@ManyToOne
	@JoinColumn(name = "id_equipeFiscalizacao")
	@Filter(name = "tenant")
	private EquipeFiscalizacaoEntity equipeFiscalizacao; // Referencia Bidirecional da Equipe de Fiscalizacao

	/**
	 * Marked required under the label.auditor message key and restricted by the tenant filter.
	 */
	@JArchValidRequired("label.auditor")
	@OneToOne
	@JoinColumn(name = "id_auditor")
	@Filter(name = "tenant")
	private AuditorEntity auditor; // Auditor Fiscal

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EquipeFiscalizacaoEntity getEquipeFiscalizacao() {
		return equipeFiscalizacao;
	}

	public void setEquipeFiscalizacao(EquipeFiscalizacaoEntity equipeFiscalizacao) {
		this.equipeFiscalizacao = equipeFiscalizacao;
	}

	public AuditorEntity getAuditor() {
		return auditor;
	}

	public void setAuditor(AuditorEntity auditor) {
		this.auditor = auditor;
	}

	/**
	 * Reads the name straight from the auditor, so it throws NullPointerException when no auditor
	 * is set; the nomeAuditor grid column in the package annotations calls it.
	 */
	public String getNomeAuditor() {
		return auditor.getNome();
	}

}
