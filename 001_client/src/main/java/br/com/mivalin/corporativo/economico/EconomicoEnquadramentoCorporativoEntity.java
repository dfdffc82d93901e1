/*
 * Maps a row of admfis.tb_economicoenquadramento that links an economic registration to an
 * enquadramento over time. The registration, the enquadramento and the start date are held in the
 * embedded EconomicoEnquadramentoCorporativoId, and the entity adds the id and an optional end
 * date. EconomicoEnquadramentoCorporativoService reads the link through getEnquadramento,
 * getDataInicio and getDataFim to decide whether it is in force for a month.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "economicoEnquadramentoCorporativo")
@Table(schema = "admfis", name = "tb_economicoenquadramento")
public class EconomicoEnquadramentoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "EconomicoEnquadramentoCorporativoIdSequence", sequenceName = "sq_ideconomicoenquadramento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EconomicoEnquadramentoCorporativoIdSequence")
    @Column(name = "id_economicoenquadramento")
    private Long id;

    @Embedded
    private EconomicoEnquadramentoCorporativoId economicoEnquadramentoId;

    /**
     * A null end date is treated as open-ended by the service's validity check.
     */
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

    public EconomicoEnquadramentoCorporativoId getEconomicoEnquadramentoId() {
        return economicoEnquadramentoId;
    }

    public void setEconomicoEnquadramentoId(EconomicoEnquadramentoCorporativoId economicoEnquadramentoId) {
        this.economicoEnquadramentoId = economicoEnquadramentoId;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }

    public EnquadramentoCorporativoEntity getEnquadramento() {
        // Both delegating getters return null when the embedded value is absent, and the service's
        // null checks then count the link as not in force.
        return economicoEnquadramentoId == null ? null : economicoEnquadramentoId.getEnquadramento();
    }

    public LocalDate getDataInicio() {
        return economicoEnquadramentoId == null ? null : economicoEnquadramentoId.getDataInicio();
    }
}
