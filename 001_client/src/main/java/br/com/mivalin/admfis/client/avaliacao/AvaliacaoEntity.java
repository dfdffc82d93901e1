/*
 * Maps an evaluation of a solicitation to the admfis.tb_avaliacao table as an audited,
 * tenant-aware record. Each evaluation points at one solicitation, records whether it was approved
 * and holds an optional free-text note. getTipoSolicitacao exposes the solicitation's type so
 * callers need not check the link for null themselves.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_avaliacao")
@Entity(name = "avaliacao")
public class AvaliacaoEntity extends UsuarioMultiTenantEntity {

    /**
     * Ids come from sq_idavaliacao one at a time, since allocationSize 1 makes each insert draw
     * the next sequence value.
     */
    @SequenceGenerator(name = "AvaliacaoIdSequence", sequenceName = "sq_idavaliacao", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AvaliacaoIdSequence")
    @Column(name = "id_avaliacao")
    private Long id;

    /**
     * Required link, validated with the label.solicitacao message; the tenant filter is declared
     * on this association.
     */
    @JArchValidRequired("label.solicitacao")
    @OneToOne
    @JoinColumn(name = "id_solicitacao")
    @Filter(name = "tenant")
    private SolicitacaoEntity solicitacao;

    /**
     * Stored as S or N by the converter. The column accepts null, which leaves the decision open
     * until the observer demands a value when a task is finalized.
     */
    @Column(name = "sn_aprovado", nullable = true)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean aprovado;


    @Column(name = "mm_observacao", length = 4000)
    private String observacao;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SolicitacaoEntity getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(SolicitacaoEntity solicitacao) {
        this.solicitacao = solicitacao;
    }

    public Boolean getAprovado() {
        return aprovado;
    }

    public void setAprovado(Boolean aprovado) {
        this.aprovado = aprovado;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Returns null instead of failing when no solicitation is linked yet; otherwise it delegates
     * to the solicitation's type.
     */
    public SolicitacaoType getTipoSolicitacao() {
        if (solicitacao == null) {
            return null;
        }
        return solicitacao.getTipo();
    }
}
