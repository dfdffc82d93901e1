/*
 * Audited JPA entity that links a project to an auditor and records a date-time in dh_ciencia and
 * a free-text note. Ids come from a database sequence, and both associations carry the "tenant"
 * Hibernate filter inherited from the multi-tenant base. Two convenience getters read the
 * auditor's registration number and name, and both require the auditor to be set.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_projeto_auditor")
@Entity(name = "projetoAuditor")
public class ProjetoAuditorEntity extends UsuarioMultiTenantEntity {

	/**
	 * With allocationSize 1, each insert takes the next value straight from sq_idprojetoauditor,
	 * so ids match the sequence with no in-memory block.
	 */
	@SequenceGenerator(name = "ProjetoAuditorIdSequence", sequenceName = "sq_idprojetoauditor", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProjetoAuditorIdSequence")
	@Column(name = "id_projetoauditor")
	private Long id;

	/**
	 * Unlike auditor, the project has no required-field validation here, so an entity may be
	 * validated without it.
	 */
	@ManyToOne
	@JoinColumn(name = "id_projeto")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private ProjetoEntity projeto;

	/**
	 * Validation fails with the label.auditor message key when no auditor is set.
	 */
	@JArchValidRequired("label.auditor")
	@ManyToOne
	@JoinColumn(name = "id_auditor")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private AuditorEntity auditor;

	@Column(name = "dh_ciencia")
	private LocalDateTime dataCiencia;
	
	@Column(name = "mm_observacao")
	private String observacao;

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

	public AuditorEntity getAuditor() {
		return auditor;
	}

	public void setAuditor(AuditorEntity auditor) {
		this.auditor = auditor;
	}

	public LocalDateTime getDataCiencia() {
		return dataCiencia;
	}

	public void setDataCiencia(LocalDateTime dataCiencia) {
		this.dataCiencia = dataCiencia;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Throws NullPointerException when auditor is null; the same holds for getNomeAuditor.
	 */
	public String getMatriculaAuditor() {
		return this.auditor.getMatricula();
	}

	public String getNomeAuditor() {
		return this.auditor.getNome();
	}

}
