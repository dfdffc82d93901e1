/*
 * Maps a row of admfis.tb_economicocredenciamentonf that ties an economic registration to a date
 * range: a required start date and an optional end date. The row also has its own
 * sequence-generated id. Unlike the activity and enquadramento links, the registration reference
 * sits directly on the entity rather than in an embedded value.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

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

@Entity(name = "economicoCredenciamentoNotaFiscalCorporativo")
@Table(schema = "admfis", name = "tb_economicocredenciamentonf")
public class EconomicoCredenciamentoNotaFiscalCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Because allocationSize is 1, each insert draws one value from the sequence.
     */
    @SequenceGenerator(name = "EconomicoCredenciamentoNotaFiscalCorporativoIdSequence", sequenceName = "sq_ideconomicocredenciamentonf", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EconomicoCredenciamentoNotaFiscalCorporativoIdSequence")
    @Column(name = "id_economicocredenciamentonf")
    private Long id;

    /**
     * Many rows may reference one registration, and no cascade is declared, so the registration
     * must already be persisted before a row referencing it is saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    /**
     * The column is required, so saving a row with a null start date is rejected.
     */
    @Column(name = "dt_inicio", nullable = false)
    private LocalDate dataInicio;

    @Column(name = "dt_fim")
    private LocalDate dataFim;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public EconomicoCorporativoEntity getEconomico() {
        return economico;
    }

    public void setEconomico(EconomicoCorporativoEntity economico) {
        this.economico = economico;
    }

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }
}
