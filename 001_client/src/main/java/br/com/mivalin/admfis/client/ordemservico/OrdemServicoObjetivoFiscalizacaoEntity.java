/*
 * JPA entity for one inspection objective attached to a service order, with an optional level and
 * a free-text complement. Hibernate Envers audits it, and it inherits the tenant and user data of
 * UsuarioMultiTenantEntity. Its display getters read from the linked ObjetivoFiscalizacaoEntity,
 * so they need that link to be set first. When no level was chosen,
 * getObjetivoFiscalizacaoNivelNaoNulo falls back to a placeholder level that the parent order
 * supplies.
 */
package br.com.mivalin.admfis.client.ordemservico;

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

/**
 * Envers writes every insert, update and delete of this row as a revision in its audit tables.
 */
@Audited
@Table(schema = "admfis", name = "tb_ordemservico_objfis")
@Entity
public class OrdemServicoObjetivoFiscalizacaoEntity extends UsuarioMultiTenantEntity {
    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each insert takes the next value straight from
     * sq_idordemservicoobjfis, so ids follow the database sequence with no block reserved in
     * memory.
     */
    @SequenceGenerator(name = "OrdemServicoObjetivoFiscalizacaoIdSequence", sequenceName = "sq_idordemservicoobjfis", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "OrdemServicoObjetivoFiscalizacaoIdSequence")
    @Column(name = "id_ordemservicoobjfis")
    private Long id;

    /**
     * Many objective rows can point to the same order, and the tenant filter limits the join to
     * the current tenant.
     */
    @ManyToOne
    @JoinColumn(name = "id_ordemServico")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private OrdemServicoEntity ordemServico;

    /**
     * Validation rejects the entity when this is missing, and reports it under the message key
     * label.objetivoFiscalizacao.
     */
    @JArchValidRequired(value = "label.objetivoFiscalizacao")
    @OneToOne
    @JoinColumn(name = "id_objetivofiscalizacao")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ObjetivoFiscalizacaoEntity objetivoFiscalizacao;

    /**
     * This level is optional and may be null; callers that need a value should use
     * getObjetivoFiscalizacaoNivelNaoNulo.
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
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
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
     * Throws NullPointerException if objetivoFiscalizacao has not been set.
     */
    public String getCodigoObjetivoFiscalizacao() {
        return objetivoFiscalizacao.getCodigo();
    }

    public String getDescricaoObjetivoFiscalizacao() {
        return objetivoFiscalizacao.getDescricao();
    }

    /**
     * Adds a space and the complement only when it is non-null and non-empty, so description
     * "Auditoria" with complement "ISS" gives "Auditoria ISS", and a null or "" complement gives
     * just "Auditoria".
     */
    public String getDescricaoObjetivoFiscalizacaoComplemento() {
        return getDescricaoObjetivoFiscalizacao()
                + (complemento != null && !complemento.isEmpty() ? " " + complemento : "");
    }

    public ObjetivoFiscalizacaoNivelEntity getObjetivoFiscalizacaoNivel() {
        return objetivoFiscalizacaoNivel;
    }

    public void setObjetivoFiscalizacaoNivel(ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel) {
        this.objetivoFiscalizacaoNivel = objetivoFiscalizacaoNivel;
    }

    /**
     * A null level is replaced by the order's placeholder option, so this needs ordemServico to be
     * non-null whenever the level is null.
     */
    public ObjetivoFiscalizacaoNivelEntity getObjetivoFiscalizacaoNivelNaoNulo() {
        if (objetivoFiscalizacaoNivel == null) {
            return ordemServico.getOpcaoSelecioneObjetivoFiscalizacaoNivel();
        }
        return objetivoFiscalizacaoNivel;
    }
}
