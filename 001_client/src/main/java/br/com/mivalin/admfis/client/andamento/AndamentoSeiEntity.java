/*
 * Persists, with Envers auditing, one entry of an aiNldTcd andamento's listaEnviadoSei: the kind
 * and id of a source record, its description and timestamp, and its position in the list. Rows
 * live in admfis.tb_andamento_sei and take ids from sequence sq_idandamentosei one at a time.
 * AndamentoSeiService reads these entries from the parent andamento, both to list them in order
 * and to exclude them from the items it offers.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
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
@Table(schema = "admfis", name = "tb_andamento_sei")
@Entity(name = "andamentoSei")
public class AndamentoSeiEntity extends UsuarioMultiTenantEntity {

    /**
     * Atributos
     */
    @SequenceGenerator(name = "AndamentoSeiIdSequence", sequenceName = "sq_idandamentosei", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoSeiIdSequence")
    @Column(name = "id_andamentosei")
    private Long id;

    /**
     * Links the entry to its parent andamento under the tenant filter. In JSON, only the parent's
     * id is written, not the nested object.
     */
    @ManyToOne
    @JoinColumn(name = "id_ainldtcd")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private AndamentoEntity aiNldTcd;

    /**
     * Kind of source the entry points at, stored through EnvioManualJpaConverter. Together with
     * idReferencia it forms the key that AndamentoSeiService.geraDisponivel uses to hide items
     * already in the list.
     */
    @Column(name = "tp_enviomanualsei")
    @JArchValidRequired
    @Convert(converter = EnvioManualJpaConverter.class)
    private EnvioManualSeiType tipoEnvioManualSei;

    /**
     * Id of the source record; which table it belongs to depends on tipoEnvioManualSei.
     */
    @Column(name = "id_referencia")
    @JArchValidRequired
    private Long idReferencia;

    @Column(name = "ds_referencia")
    @JArchValidRequired
    private String descricaoReferencia;

    @Column(name = "dh_referencia")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @JArchValidRequired
    private LocalDateTime dataHoraReferencia;

    /**
     * Sort key for AndamentoSeiService.geraSelecionado. That sort compares the values directly, so
     * every entry needs one.
     */
    @Column(name = "nr_ordem")
    @JArchValidRequired
    private Integer ordem;


    /**
     * Métodos acessores get/set de ID
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Métodos acessores get/set de AndamentoEntity
     */
    public AndamentoEntity getAiNldTcd() {
        return aiNldTcd;
    }

    public void setAiNldTcd(AndamentoEntity aiNldTcd) {
        this.aiNldTcd = aiNldTcd;
    }

    /**
     * Métodos acessores get/set de AndamentoSeiEntity
     */

    public EnvioManualSeiType getTipoEnvioManualSei() {
        return tipoEnvioManualSei;
    }

    public void setTipoEnvioManualSei(EnvioManualSeiType tipoEnvioManualSei) {
        this.tipoEnvioManualSei = tipoEnvioManualSei;
    }

    public Long getIdReferencia() {
        return idReferencia;
    }

    public void setIdReferencia(Long idReferencia) {
        this.idReferencia = idReferencia;
    }

    public String getDescricaoReferencia() {
        return descricaoReferencia;
    }

    public void setDescricaoReferencia(String descricaoReferencia) {
        this.descricaoReferencia = descricaoReferencia;
    }

    public LocalDateTime getDataHoraReferencia() {
        return dataHoraReferencia;
    }

    public void setDataHoraReferencia(LocalDateTime dataHoraReferencia) {
        this.dataHoraReferencia = dataHoraReferencia;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    /**
     * Builds a PDF file name from descricaoReferencia by turning spaces into underscores and
     * dropping slashes. For example, "Auto 12/2020 final" gives "Auto_122020_final.pdf".
     * descricaoReferencia must be set, or the call fails.
     */
    public String getNomeArquivo() {
        return descricaoReferencia.replace(" ", "_").replace("/", "") + ".pdf";
    }
}
