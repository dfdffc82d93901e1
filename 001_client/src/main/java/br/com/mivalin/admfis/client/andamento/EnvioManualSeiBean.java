/*
 * Holds one immutable entry with a type from EnvioManualSeiType, an id, a text, a timestamp and a
 * sort position, and renders it as a one-line label for display in a collection. The label leaves
 * out the type's localized name for ANDAMENTO entries and puts it in front for every other type.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.model.Identity;
import br.com.jarch.util.DateUtils;

import java.time.LocalDateTime;
import java.util.Objects;

public class EnvioManualSeiBean extends Identity {

    private final EnvioManualSeiType tipo;
    private final Long id;
    private final String descricao;
    private final LocalDateTime dataHora;
    private final int ordem;

    public EnvioManualSeiBean(EnvioManualSeiType tipo, Long id, String descricao,
                              LocalDateTime dataHora) {
        // Delegates to the full constructor, so both constructors set every final field in one
        // place.
        this(tipo, id, descricao, dataHora, 99_999);
    }

    public EnvioManualSeiBean(EnvioManualSeiType tipo, Long id, String descricao,
                              LocalDateTime dataHora, int ordem) {
        this.tipo = tipo;
        this.id = id;
        this.descricao = descricao;
        this.dataHora = dataHora;
        this.ordem = ordem;
    }

    public EnvioManualSeiType getTipo() {
        return tipo;
    }

    public Long getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public LocalDateTime getDataHora() {
        return dataHora;
    }

    public int getOrdem() {
        return ordem;
    }

    public String getDescriptionCollection() {
        // Only the day, month and year of dataHora appear; a null dataHora or tipo throws
        // NullPointerException here.
        String dataFormatada = DateUtils.formatddMMyyyy(dataHora.toLocalDate());
        if (tipo.isAndamento()) {
            return descricao + " - " + dataFormatada;
        }
        return tipo.getDescricao() + " - " + descricao + " - " + dataFormatada;
    }

    /**
     * ordem is left out of equals and hashCode, so entries that differ only in position are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EnvioManualSeiBean)) return false;
        if (!super.equals(o)) return false;
        EnvioManualSeiBean that = (EnvioManualSeiBean) o;
        return tipo == that.tipo &&
                Objects.equals(id, that.id) &&
                Objects.equals(descricao, that.descricao) &&
                Objects.equals(dataHora, that.dataHora);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), tipo, id, descricao, dataHora);
    }
}
