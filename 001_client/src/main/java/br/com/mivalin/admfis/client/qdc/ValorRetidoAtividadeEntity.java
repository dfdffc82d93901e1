/*
 * Maps one activity row of a retained-value quadro, audited and linked to the ValorRetidoEntity
 * that sums these rows into its own totals. The amount fields and the no-argument recalculation
 * come from BaseValorAtividadeEntity. This class supplies the id and the parent link, and fixes
 * two base amounts at zero.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJsonReferenceId;

import java.math.BigDecimal;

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
@Table(schema = "admfis", name = "tb_quadro_retido_atv")
@Entity(name = "valorRetidoAtividade")
public class ValorRetidoAtividadeEntity extends BaseValorAtividadeEntity {

    /**
     * allocationSize 1 makes each insert draw its own value from SQ_IDQUADRORETIDOATV.
     */
    @SequenceGenerator(name = "ValorRetidoAtividadeIdSequence", sequenceName = "SQ_IDQUADRORETIDOATV", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorRetidoAtividadeIdSequence")
    @Column(name = "id_quadroretidoatv")
    private Long id;

    /**
     * This is the owning side of the parent's listaValorRetidoAtividade (mappedBy "valorRetido"),
     * so the join column is written from this field. A row added only to the parent's set is
     * stored without the link.
     */
    @ManyToOne
    @JoinColumn(name = "id_quadroretido")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ValorRetidoEntity valorRetido;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValorRetidoEntity getValorRetido() {
        return valorRetido;
    }

    public void setValorRetido(ValorRetidoEntity valorRetido) {
        this.valorRetido = valorRetido;
    }

    /**
     * Assigns the parent before recalculating, so anything the inherited recalculation reads
     * through getValor sees the new parent.
     */
    public void recalculaValores(ValorRetidoEntity valorRetido) {
        this.valorRetido = valorRetido;
        recalculaValores();
    }

    @Override
    @JArchJsonReferenceId
    public ValorQuadroEntity getValor() {
        return getValorRetido();
    }

    /**
     * Retained rows carry no retained deduction and no non-taxable service amount, so this
     * override and the next one return a constant zero.
     */
    @Override
    public BigDecimal getValorDeducaoRetido() {
        return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getValorServicoNaoTributavel() {
        return BigDecimal.ZERO;
    }
}
