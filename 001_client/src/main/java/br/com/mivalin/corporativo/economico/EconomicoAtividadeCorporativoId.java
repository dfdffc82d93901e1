/*
 * Embeddable value holding the economic registration, the activity and the start date of one
 * activity link. It is embedded in EconomicoAtividadeCorporativoEntity, so its columns live in
 * that entity's table next to the id, flag and end date.
 */
package br.com.mivalin.corporativo.economico;

import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Filter;

@Embeddable
public class EconomicoAtividadeCorporativoId implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This join column is read from the owning entity's table, tb_economicoatividade, not from a
     * separate table.
     */
    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    @ManyToOne
    @JoinColumn(name = "id_atividade")
    @Filter(name = "tenant")
    private AtividadeCorporativoEntity atividade;

    /**
     * Unlike its enquadramento counterpart, this start-date column is nullable.
     */
    @Column(name = "dt_inicio")
    private LocalDate dataInicio;

    public EconomicoCorporativoEntity getEconomico() {
        return economico;
    }

    public void setEconomico(EconomicoCorporativoEntity economico) {
        this.economico = economico;
    }

    public AtividadeCorporativoEntity getAtividade() {
        return atividade;
    }

    public void setAtividade(AtividadeCorporativoEntity atividade) {
        this.atividade = atividade;
    }

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }
}
