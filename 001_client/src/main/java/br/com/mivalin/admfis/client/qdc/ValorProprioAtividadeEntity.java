/*
 * Audited JPA entity for one activity line under a ValorProprioEntity, stored in
 * admfis.tb_quadro_proprio_atv. It adds retained and non-taxable amounts to the inherited activity
 * fields, and their setters keep both non-null. getValor exposes the parent to the base class, and
 * getVencimento exposes the parent's due date. Setting a non-null service also hands this line to
 * ValorProprioAtividadeService.ajustaAtividadeSemDuplicacao.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;

import java.math.BigDecimal;
import java.time.LocalDate;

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
@Table(schema = "admfis", name = "tb_quadro_proprio_atv")
@Entity(name = "valorProprioAtividade")
public class ValorProprioAtividadeEntity extends BaseValorAtividadeEntity {

    @SequenceGenerator(name = "ValorProprioAtividadeIdSequence", sequenceName = "SQ_IDQUADROPROPRIOATV", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorProprioAtividadeIdSequence")
    @Column(name = "id_quadroproprioatv")
    private Long id;

    /**
     * Required parent link, with the Hibernate filter named tenant declared on the association.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_quadroproprio")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ValorProprioEntity valorProprio;

    /**
     * Starts at zero, and the setter turns null into zero.
     */
    @Column(name = "vl_retido", scale = 2, precision = 12)
    private BigDecimal valorRetido = BigDecimal.ZERO;

    /**
     * Starts at zero, and the setter turns null into zero.
     */
    @Column(name = "vl_serviconaotributavel", scale = 2, precision = 12)
    private BigDecimal valorServicoNaoTributavel = BigDecimal.ZERO;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValorProprioEntity getValorProprio() {
        return valorProprio;
    }

    public void setValorProprio(ValorProprioEntity valorProprio) {
        this.valorProprio = valorProprio;
    }

    /**
     * Returns null while no parent is attached.
     */
    public LocalDate getVencimento() {
        return valorProprio == null ? null : valorProprio.getDataVencimento();
    }

    public BigDecimal getValorRetido() {
        return valorRetido;
    }

    public void setValorRetido(BigDecimal valorRetido) {
        this.valorRetido = valorRetido == null ? BigDecimal.ZERO : valorRetido;
    }

    @Override
    public BigDecimal getValorServicoNaoTributavel() {
        return valorServicoNaoTributavel;
    }

    public void setValorServicoNaoTributavel(BigDecimal valorServicoNaoTributavel) {
        this.valorServicoNaoTributavel = valorServicoNaoTributavel == null ? BigDecimal.ZERO : valorServicoNaoTributavel;
    }

    /**
     * Replaces the parent before running the inherited recalculation, so that calculation sees the
     * new parent through getValor.
     */
    public void recalculaValores(ValorProprioEntity valorProprio) {
        this.valorProprio = valorProprio;
        this.recalculaValores();
    }

    @Override
    @JArchJsonReferenceId
    public ValorQuadroEntity getValor() {
        return this.getValorProprio();
    }

    /**
     * The retained amount is what this line reports to the base class as its retention deduction.
     */
    @Override
    public BigDecimal getValorDeducaoRetido() {
        return this.valorRetido;
    }

    /**
     * The base setter always runs first. A null service stops there; any other service is then
     * passed with this line to the service's duplication adjustment.
     */
    @Override
    public void setServico(ServicoCorporativoEntity servico) {
        super.setServico(servico);
        if (servico == null) {
            return;
        }
        ValorProprioAtividadeService.getInstance().ajustaAtividadeSemDuplicacao(this, servico);
    }
}
