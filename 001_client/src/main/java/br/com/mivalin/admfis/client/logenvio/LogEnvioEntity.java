/*
 * Persists one row per logged send in admfis.tb_logenvio. Each row ties an AndamentoEntity to the
 * XML payload, the destination, the send type and the time of sending. Inherited user and tenant
 * data comes from UsuarioMultiTenantEntity.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Table(schema = "admfis", name = "tb_logenvio")
@Entity
public class LogEnvioEntity extends UsuarioMultiTenantEntity {
    
    /**
     * With allocationSize 1, every insert draws its id straight from sq_idlogenvio, with no block
     * reserved in memory.
     */
    @SequenceGenerator(schema = "admfis", name = "LogEnvioIdSequence", sequenceName = "sq_idlogenvio", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogEnvioIdSequence")
    @Column(name = "id_logenvio")
    private Long id;

    /**
     * This link is required both by the JArch validation, reported under label.andamento, and by
     * the non-null join column. The Hibernate filter named tenant applies to the association only
     * when that filter is enabled.
     */
    @JArchValidRequired(value = "label.andamento")
    @OneToOne
    @JoinColumn(name = "id_andamento", nullable = false)
    @Filter(name = "tenant")
    private AndamentoEntity andamento;

    /**
     * Holds the full payload that was sent. The column cannot be null.
     */
    @Column(name = "mm_xml", nullable = false)
    private String xml;

    @Column(name = "ds_destino", nullable = false)
    private String destino;

    /**
     * Persisted as the type's short code ("JMS" or "WSE") through EnvioJpaConverter, so renaming a
     * constant does not change stored data.
     */
    @Column(name = "tp_logenvio", nullable = false)
    @Convert(converter = EnvioJpaConverter.class)
    private EnvioType tipoEnvio;

    /**
     * Persisted through the JArch LocalDateTimeJpaConverter. LogEnvioService fills it in at insert
     * time.
     */
    @Column(name = "dt_envio", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataEnvio;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns an empty string instead of null when no type is set, so display code can use the
     * result directly. Otherwise it returns the bundle-resolved text from EnvioType.
     */
    public String getDescricaoTipoEnvio() {
        if(tipoEnvio == null) {
            return "";
        }
        return tipoEnvio.getDescricao();
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public EnvioType getTipoEnvio() {
        return tipoEnvio;
    }

    public void setTipoEnvio(EnvioType tipoEnvio) {
        this.tipoEnvio = tipoEnvio;
    }

    public LocalDateTime getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(LocalDateTime dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

}
