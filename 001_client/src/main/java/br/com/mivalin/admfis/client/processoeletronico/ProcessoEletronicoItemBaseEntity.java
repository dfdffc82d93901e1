/*
 * The common mapping for both kinds of process item: when the step happened, its type, document
 * identifiers, DEC send and receive flags and times, and acknowledgment data. Concrete item
 * entities inherit these columns, their audit settings and the default ascending order by
 * dataHora. A condition that filters by a list of types is declared but inactive by default. The
 * helper getters turn the type, the timestamp and the document fields into display text, and some
 * of them need tipo or dataHora to be set.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.util.CharacterUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Unless a query sets its own order, items come back oldest first.
 */
@MappedSuperclass
@JArchOrderBy(fields = {
        @JArchOrderByField("dataHora"),
})
@Audited
@JArchSearchWhereJpa(
        id = ProcessoEletronicoItemBaseEntity.FILTRO_ENVIO_DEC,
        active = false,
        conditionWhereJpa = "tipo IN (:tiposProcessoEletronico)"
)
public abstract class ProcessoEletronicoItemBaseEntity extends UsuarioMultiTenantEntity {
    // The text of this id has to match exactly what callers pass to turn the condition on.
    public static final String FILTRO_ENVIO_DEC = "ProcessoEletronicoItemEntity.filtroEnvioDec";
    // Each concrete subclass inherits this id column and this sequence, with one value taken per
    // insert.
    @Id
    @SequenceGenerator(name = "ProcessoEletronicoItemIdSequence", sequenceName = "sq_idprocessoeletronicoitem", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProcessoEletronicoItemIdSequence")
    @Column(name = "id_processoeletronicoitem")
    private Long id;
    // This is the owning side of the process relationship. Because the parent's sets use mappedBy,
    // this field decides which process an item belongs to in the database.
    @ManyToOne
    @JoinColumn(name = "id_processoeletronico")
    @Filter(name = "tenant")
    private ProcessoEletronicoEntity processoEletronico;
    @Column(name = "dh_andamento", nullable = false)
    @JArchValidRequired(value = "label.dataHora")
    private LocalDateTime dataHora;
    @Column(name = "tp_andamento", nullable = false, length = 5)
    @JArchValidRequired(value = "label.tipo")
    private ProcessoEletronicoType tipo;
    @Column(name = "nm_realizadopor", length = 50)
    private String realizadoPor;
    @Column(name = "mm_observacao", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String observacao;
    @Column(name = "cd_documento", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigoDocumento;
    @Column(name = "nm_documento", length = 500)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String nomeDocumento;
    // Stored through the S/N converter. New instances start at false rather than null.
    @Column(name = "sn_enviadodec")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean enviadoDec = false;
    @Column(name = "dh_enviadodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraEnviadoDec;
    @Column(name = "dh_recebidodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraRecebidoDec;
    @Column(name = "id_origem")
    private Long idOrigem;
    @Column(name = "tp_ciencia", length = 3)
    private CienciaType tipoCiencia;
    @Column(name = "dh_ciencia")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCiencia;
    // Uses the same S/N storage and false default as enviadoDec.
    @Column(name = "sn_podeenviardec")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean podeEnviarDec = false;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProcessoEletronicoEntity getProcessoEletronico() {
        return processoEletronico;
    }

    public void setProcessoEletronico(ProcessoEletronicoEntity processoEletronico) {
        this.processoEletronico = processoEletronico;
    }

    public LocalDateTime getDataHora() {
        return dataHora;
    }

    public void setDataHora(LocalDateTime dataHora) {
        this.dataHora = dataHora;
    }

    public ProcessoEletronicoType getTipo() {
        return tipo;
    }

    public void setTipo(ProcessoEletronicoType tipo) {
        this.tipo = tipo;
    }

    public String getRealizadoPor() {
        return realizadoPor;
    }

    public void setRealizadoPor(String realizadoPor) {
        this.realizadoPor = realizadoPor;
    }

    // Returns an empty string instead of null, so callers can concatenate or compare without
    // checking. The setter still stores null as given.
    public String getObservacao() {
        return observacao == null ? "" : observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCodigoDocumento() {
        return codigoDocumento;
    }

    public void setCodigoDocumento(String codigoDocumento) {
        this.codigoDocumento = codigoDocumento;
    }

    public String getNomeDocumento() {
        return nomeDocumento;
    }

    public void setNomeDocumento(String nomeDocumento) {
        this.nomeDocumento = nomeDocumento;
    }

    public Boolean getEnviadoDec() {
        return enviadoDec;
    }

    public void setEnviadoDec(Boolean enviadoDec) {
        this.enviadoDec = enviadoDec;
    }

    public LocalDateTime getDataHoraEnviadoDec() {
        return dataHoraEnviadoDec;
    }

    public void setDataHoraEnviadoDec(LocalDateTime dataHoraEnviadoDec) {
        this.dataHoraEnviadoDec = dataHoraEnviadoDec;
    }

    public LocalDateTime getDataHoraRecebidoDec() {
        return dataHoraRecebidoDec;
    }

    public void setDataHoraRecebidoDec(LocalDateTime dataHoraRecebidoDec) {
        this.dataHoraRecebidoDec = dataHoraRecebidoDec;
    }

    public Long getIdOrigem() {
        return idOrigem;
    }

    public void setIdOrigem(Long idOrigem) {
        this.idOrigem = idOrigem;
    }

    public CienciaType getTipoCiencia() {
        return tipoCiencia;
    }

    public void setTipoCiencia(CienciaType tipoCiencia) {
        this.tipoCiencia = tipoCiencia;
    }

    public LocalDateTime getDataHoraCiencia() {
        return dataHoraCiencia;
    }

    public void setDataHoraCiencia(LocalDateTime dataHoraCiencia) {
        this.dataHoraCiencia = dataHoraCiencia;
    }

    public Boolean getPodeEnviarDec() {
        return podeEnviarDec;
    }

    public void setPodeEnviarDec(Boolean podeEnviarDec) {
        this.podeEnviarDec = podeEnviarDec;
    }

    public Collection<ProcessoEletronicoType> getTipos() {
        return ProcessoEletronicoType.getCollection();
    }

    // A missing type gives an empty string instead of an exception.
    public String getTipoDescricao() {
        if (tipo == null) {
            return "";
        }
        return tipo.getDescricao();
    }

    public String getDescricaoPainelDados() {
        String dataHorario = dataHora.format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm"));
        String dadosDocumento = nomeDocumento == null ? tipo.getDescricao() : nomeDocumento;
        return dataHorario +  " - " + dadosDocumento + (codigoDocumento == null ? "" : " - " + codigoDocumento);
    }

    // Passes the raw field, not the empty-string default from getObservacao.
    public String getObservacaoSemHtml() {
        return CharacterUtils.removeHtmlTags(observacao);
    }

    // Unlike getTipoDescricao, this needs tipo to be non-null.
    public String getDescricaoPapelTrabalho() {
        return tipo.getDescricao();
    }
}
