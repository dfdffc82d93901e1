/*
 * Maps one tier of a recidivism rule to tb_regrareincidencia_item: for a given recurrence count
 * (quantidade) it stores its own fine type, unit and value. Items are listed ordered by
 * quantidade. The pair of parent rule and quantidade is declared exclusive, so a rule holds one
 * tier per count. The fine is computed as in RegraReincidenciaEntity, with the unit's calcula
 * applied to the infraction fine and valorMulta, then the type's calcula applied to that result.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.mivalin.admfis.client.calculo.ICalculoReincidencia;
import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;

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
@Entity
@Table(schema = "admfis", name = "tb_regrareincidencia_item")
@JArchValidExclusives(fields = {"regraReincidencia", "quantidade"})
@JArchOrderBy(fields = @JArchOrderByField("quantidade"))
public class RegraReincidenciaItemEntity extends UsuarioMultiTenantEntity implements ICalculoReincidencia {

    // Uses its own sequence, sq_idregraReincidenciaItem, also with allocationSize 1.
    @Id
    @SequenceGenerator(name = "RegraReincidenciaItemIdSequence", sequenceName = "sq_idregraReincidenciaItem", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RegraReincidenciaItemIdSequence")
    @Column(name = "id_regraReincidenciaItem")
    private Long id;

    // Owning side of the link to the rule, so this field alone decides what is written to
    // id_regraReincidencia. The mapping sets no nullable constraint on the join column.
    @ManyToOne
    @JoinColumn(name = "id_regraReincidencia")
    @Filter(name = "tenant")
    private RegraReincidenciaEntity regraReincidencia;

    // The recurrence count that orders the tiers and, together with the parent rule, must be
    // unique. It is required both by validation and by the column.
    @JArchValidRequired(value = "label.quantidade")
    @Column(name = "qt_reincidencia", precision = 8, nullable = false)
    private Integer quantidade;

    @JArchValidRequired(value = "label.tipoMulta")
    @Column(name = "tp_multa", nullable = false, length = 2)
    private MultaReincidenciaType tipoMulta;

    @JArchValidRequired(value = "label.unidadeMulta")
    @Column(name = "tp_unidademulta", nullable = false, length = 3)
    private UnidadeMultaReincidenciaType unidadeMulta;

    // Same bounds as the rule's own value, precision 12 and scale 2: up to 9999999999.99.
    @JArchValidRequired(value = "label.valorMulta")
    @Column(name = "vl_multa", scale = 2, precision = 12, nullable = false)
    private BigDecimal valorMulta;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RegraReincidenciaEntity getRegraReincidencia() {
        return regraReincidencia;
    }

    public void setRegraReincidencia(RegraReincidenciaEntity regraReincidencia) {
        this.regraReincidencia = regraReincidencia;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    public MultaReincidenciaType getTipoMulta() {
        return tipoMulta;
    }

    public void setTipoMulta(MultaReincidenciaType tipoMulta) {
        this.tipoMulta = tipoMulta;
    }

    public UnidadeMultaReincidenciaType getUnidadeMulta() {
        return unidadeMulta;
    }

    public void setUnidadeMulta(UnidadeMultaReincidenciaType unidadeMulta) {
        this.unidadeMulta = unidadeMulta;
    }

    public BigDecimal getValorMulta() {
        return valorMulta;
    }

    public void setValorMulta(BigDecimal valorMulta) {
        this.valorMulta = valorMulta;
    }

    // Dereferences tipoMulta and unidadeMulta directly, so calling these before both fields are
    // set throws NullPointerException.
    public String getDescricaoTipoMulta() {
        return tipoMulta.getDescricao();
    }

    public String getDescricaoUnidadeMulta() {
        return unidadeMulta.getDescricao();
    }

    // The unit step runs first with this tier's valorMulta, then the type step runs on its result.
    // The parent rule's own type, unit and value take no part in this calculation.
    @Override
    public BigDecimal calculaValorRencidencia(final BigDecimal valorMultaInfracao) {
        return tipoMulta.calcula(unidadeMulta.calcula(valorMultaInfracao, valorMulta));
    }

}
