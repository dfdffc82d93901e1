/*
 * An embeddable value that pairs an activity with the date a rate takes effect. It is used inside
 * the rate entity, and the activity's rate collection maps through it. It is Serializable, as JPA
 * expects of embedded identifier values.
 */
package br.com.mivalin.corporativo.atividade;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Filter;

@Embeddable
public class AtividadeAliquotaCorporativoId implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The tenant filter limits the joined activity to the current tenant when that Hibernate
     * filter is enabled.
     */
    @ManyToOne
    @JoinColumn(name = "id_atividade")
    @Filter(name = "tenant")
    private AtividadeCorporativoEntity atividadeCorporativo;

    /**
     * Must be set before insert, since the column is not nullable.
     */
    @Column(name = "dt_vigencia", nullable = false)
    private LocalDate data;

    public AtividadeCorporativoEntity getAtividadeCorporativo() {
        return atividadeCorporativo;
    }

    public void setAtividadeCorporativo(AtividadeCorporativoEntity atividadeCorporativo) {
        this.atividadeCorporativo = atividadeCorporativo;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }
}
