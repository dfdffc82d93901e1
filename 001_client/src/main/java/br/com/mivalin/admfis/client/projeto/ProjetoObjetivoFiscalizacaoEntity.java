/*
 * Persists one link between a ProjetoEntity and an ObjetivoFiscalizacaoEntity in table
 * admfis.tb_projeto_objfis, optionally narrowed to a level and carrying a free-text complement.
 * Envers auditing records each change of a row in a revision history, and the inherited
 * multi-tenant base supplies the tenant and user columns. Two read-only accessors pass through to
 * the linked objective's code and description, so those values are read from the linked entity and
 * not stored in this table.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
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
@Table(schema = "admfis", name = "tb_projeto_objfis")
@Entity
public class ProjetoObjetivoFiscalizacaoEntity extends UsuarioMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1 each new id takes one sequence call, so the database sequence must
	 * increment by 1 for generated ids to line up.
	 */
	@SequenceGenerator(name = "ProjetoObjetivoFiscalizacaoIdSequence", sequenceName = "sq_idprojetoobjfis", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProjetoObjetivoFiscalizacaoIdSequence")
	@Column(name = "id_projetoobjfis")
	private Long id;

	/**
	 * Owning side of the link to the parent project; column id_projeto holds the parent's key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_projeto")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private ProjetoEntity projeto;

	/**
	 * Required by the validation annotation, and both pass-through getters below rely on it being
	 * set.
	 */
	@JArchValidRequired("label.objetivoFiscalizacao")
	@OneToOne
	@JoinColumn(name = "id_objetivofiscalizacao")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private ObjetivoFiscalizacaoEntity objetivoFiscalizacao;

	/**
	 * Unlike objetivoFiscalizacao it carries no required check, so it may stay null.
	 */
	@OneToOne
	@JoinColumn(name = "id_objetivofiscaliznivel")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel;

	@Column(name = "ds_complemento")
	private String complemento;

	@Override
	public Long getId() {
		return this.id;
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

	public ObjetivoFiscalizacaoEntity getObjetivoFiscalizacao() {
		return objetivoFiscalizacao;
	}

	public void setObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
		this.objetivoFiscalizacao = objetivoFiscalizacao;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	/**
	 * Throws NullPointerException if no objective is set; the value is read from the linked entity
	 * on every call.
	 */
	public String getCodigoObjetivoFiscalizacao() {
		return this.objetivoFiscalizacao.getCodigo();
	}

	public String getDescricaoObjetivoFiscalizacao() {
		return this.objetivoFiscalizacao.getDescricao();
	}

	public ObjetivoFiscalizacaoNivelEntity getObjetivoFiscalizacaoNivel() {
		return objetivoFiscalizacaoNivel;
	}

	public void setObjetivoFiscalizacaoNivel(ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel) {
		this.objetivoFiscalizacaoNivel = objetivoFiscalizacaoNivel;
	}
}
