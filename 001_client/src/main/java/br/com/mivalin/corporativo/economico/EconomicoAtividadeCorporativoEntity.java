/*
 * Maps a row of admfis.tb_economicoatividade that links an economic registration to an activity.
 * The registration, the activity and the start date live in the embedded
 * EconomicoAtividadeCorporativoId. The entity itself keeps a sequence id, the principal flag and
 * an optional end date, and getAtividade reaches through the embedded value so callers need not
 * unwrap it.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "economicoAtividadeCorporativo")
@Table(schema = "admfis", name = "tb_economicoatividade")
public class EconomicoAtividadeCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Because allocationSize is 1, each insert draws a new value from the sequence instead of
     * using a cached block.
     */
    @SequenceGenerator(name = "EconomicoAtividadeCorporativoIdSequence", sequenceName = "sq_ideconomicoatividade", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EconomicoAtividadeCorporativoIdSequence")
    @Column(name = "id_economicoatividade")
    private Long id;

    @Embedded
    private EconomicoAtividadeCorporativoId economicoAtividadeId;

    /**
     * The column is required in the database, but the Boolean wrapper still allows null in memory
     * until it is set.
     */
    @Column(name = "fl_principal", nullable = false)
    private Boolean principal;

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

    public EconomicoAtividadeCorporativoId getEconomicoAtividadeId() {
        return economicoAtividadeId;
    }

    public void setEconomicoAtividadeId(EconomicoAtividadeCorporativoId economicoAtividadeId) {
        this.economicoAtividadeId = economicoAtividadeId;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }

    public AtividadeCorporativoEntity getAtividade() {
        // Returns null instead of throwing when the embedded key has not been set.
        return economicoAtividadeId == null ? null : economicoAtividadeId.getAtividade();
    }
}
