/*
 * JPA entity, audited by Envers, that records the cancellation of an andamento: when it happened
 * and a free-text reason, linked one-to-one to the AndamentoEntity. It inherits user and tenant
 * handling from UsuarioMultiTenantEntity, and its setters return this so fields can be set in a
 * chain. A JArch search condition, inactive by default, restricts cancellations to those whose
 * andamento belongs to a given papel de trabalho.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(schema = "admfis", name = "tb_andamentocancelamento")
@Entity(name = "andamentoCancelamento")
@JArchSearchWhereJpa(id = AndamentoCancelamentoEntity.FILTRO_PAPEL_TRABALHO, conditionWhereJpa = "andamentoCancelamento.andamento.papelTrabalho = :papelTrabalho", active = false)
public class AndamentoCancelamentoEntity extends UsuarioMultiTenantEntity {

    /**
     * Id of the search condition declared on the class; that condition binds the :papelTrabalho
     * parameter.
     */
    public static final String FILTRO_PAPEL_TRABALHO = "filtroPapelTrabalho";

    /**
     * Ids come from a database sequence with allocation size 1, so each insert takes the
     * sequence's next value.
     */
    @SequenceGenerator(name = "AndamentoCancelamentoIdSequence", sequenceName = "sq_idandamentocancelamento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoCancelamentoIdSequence")
    @Column(name = "id_andamentocancelamento")
    private Long id;

    /**
     * Loaded lazily, with the tenant filter on the association. In JSON it is written only as the
     * andamento's id, and orphanRemoval false means dropping the link does not delete the
     * andamento.
     */
    @Filter(name = "tenant")
    @OneToOne(orphanRemoval = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_andamento")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private AndamentoEntity andamento;

    /**
     * Required only when validating the IVerificaDadosCiencia group; stored through the JArch
     * LocalDateTime converter.
     */
    @Column(name = "dh_cancelamento")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @JArchValidRequired(groups = IVerificaDadosCiencia.class)
    private LocalDateTime dataHoraCancelamento;

    @Column(name = "ds_motivo")
    private String motivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public AndamentoCancelamentoEntity setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
        return this;
    }

    public LocalDateTime getDataHoraCancelamento() {
        return dataHoraCancelamento;
    }

    public AndamentoCancelamentoEntity setDataHoraCancelamento(LocalDateTime dataHoraCancelamento) {
        this.dataHoraCancelamento = dataHoraCancelamento;
        return this;
    }

    public String getMotivo() {
        return motivo;
    }

    public AndamentoCancelamentoEntity setMotivo(String motivo) {
        this.motivo = motivo;
        return this;
    }
}
