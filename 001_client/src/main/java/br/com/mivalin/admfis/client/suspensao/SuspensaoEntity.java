/*
 * Persists a suspension of a service order, with its reason, start date and optional end date, in
 * the audited and indexed table tb_suspensao. It refers to its OrdemServicoEntity and cascades to
 * the single SuspensaoCienciaEntity that records its acknowledgement, though the foreign key sits
 * on the acknowledgement side. It also supplies merge fields through ICamposMesclagemPapelTrabalho
 * by delegating to SuspensaoCampoMesclagem.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.jpa.converter.LocalDateJpaConverter;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Entity(name = "suspensao")
@Table(schema = "admfis", name = "tb_suspensao", indexes = {
        @Index(columnList = "mm_motivo", name = "dx_suspensaomot"),
        @Index(columnList = "dt_inicio", name = "dx_suspensaoini"),
        @Index(columnList = "dt_fim", name = "dx_suspensaofim")
})
@SequenceGenerator(name = "SuspensaoIdSequence", sequenceName = "sq_idsuspensao", allocationSize = 1)
public class SuspensaoEntity extends CrudMultiTenantEntity implements ICamposMesclagemPapelTrabalho {

    // The AUTO strategy uses the class-level SuspensaoIdSequence generator, which draws one value
    // from sq_idsuspensao per insert.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "SuspensaoIdSequence")
    @Column(name = "id_suspensao")
    private Long id;

    // A many-to-one is eager by JPA default. In JSON the order appears only as its id, so
    // serializing a suspension does not write out the whole order.
    @ManyToOne
    @JoinColumn(name = "id_ordemServico")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private OrdemServicoEntity ordemServico;

    // The column holds 4000 characters, but validation stops at 1024, so the Size limit decides
    // what can be saved.
    @Column(name = "mm_motivo", nullable = false, length = 4000)
    @JArchValidRequired("label.motivo")
    @Size(max = 1024, message = "{message.maxSizeExceeded}")
    private String motivo;

    @Column(name = "dt_inicio", nullable = false)
    @Convert(converter = LocalDateJpaConverter.class)
    @JArchValidRequired("label.dataInicio")
    private LocalDate dataInicio;

    // Null means the suspension has no end, and SuspensaoJpaRepository.exists treats such a
    // suspension as covering every date from its start onward.
    @Column(name = "dt_fim")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataFim;

    // Inverse side of the one-to-one. Cascade ALL carries persist, merge and remove to the
    // acknowledgement, but the acknowledgement's suspensao must still be set for the foreign key
    // to be written.
    @OneToOne(mappedBy = "suspensao", cascade = CascadeType.ALL)
    @Filter(name = "tenant")
    private SuspensaoCienciaEntity suspensaoCiencia;

    public SuspensaoEntity() {
        // default constructor
    }

    // Leaves ordemServico and suspensaoCiencia null.
    public SuspensaoEntity(Long id, String motivo, LocalDate dataInicio, LocalDate dataFim) {
        this.id = id;
        this.motivo = motivo;
        this.dataInicio = dataInicio;
        this.dataFim = dataFim;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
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

    public SuspensaoCienciaEntity getSuspensaoCiencia() {
        return suspensaoCiencia;
    }

    public void setSuspensaoCiencia(SuspensaoCienciaEntity suspensaoCiencia) {
        this.suspensaoCiencia = suspensaoCiencia;
    }

    // Builds a new SuspensaoCampoMesclagem over this entity on each call, so the fields reflect
    // its current values.
    @Override
    public ICampoMesclagem getCamposMesclagem() {
        return new SuspensaoCampoMesclagem(this).getCamposMesclagem();
    }
}
