/*
 * Embeddable value grouping the economic registration, the enquadramento and the start date of one
 * enquadramento link. It is embedded in EconomicoEnquadramentoCorporativoEntity, so its columns
 * live in that entity's table.
 */
package br.com.mivalin.corporativo.economico;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Filter;

@Embeddable
public class EconomicoEnquadramentoCorporativoId implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    /**
     * The repository's buscaPor query loads this association in the same query with JOIN FETCH.
     */
    @ManyToOne
    @JoinColumn(name = "id_enquadramento")
    @Filter(name = "tenant")
    private EnquadramentoCorporativoEntity enquadramento;

    /**
     * The start date is required here, and the service counts a null start as not in force, so an
     * unset value never matches a competence.
     */
    @Column(name = "dt_inicio", nullable = false)
    private LocalDate dataInicio;

    public EconomicoCorporativoEntity getEconomico() {
        return economico;
    }

    public void setEconomico(EconomicoCorporativoEntity economico) {
        this.economico = economico;
    }

    public EnquadramentoCorporativoEntity getEnquadramento() {
        return enquadramento;
    }

    public void setEnquadramento(EnquadramentoCorporativoEntity enquadramento) {
        this.enquadramento = enquadramento;
    }

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }
}
