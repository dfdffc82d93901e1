/*
 * Holds who acknowledged a DEC message, when they did it, and the id of the local record that was
 * sent, filled through chained calls. DecFacade and SincronizacaoDominicilioEletronicoService
 * build one from an electronic domicile entry and pass it to AndamentoService.adicionaCienciaDec.
 */
package br.com.mivalin.admfis.client.dec;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DadosRetornoDec {

    private String cpfCnpjContribuinteCiencia;
    private String nomeContribuinteCiencia;
    private LocalDateTime dataHoraCiencia;
    private Long idEnviado;

    public String getCpfCnpjContribuinteCiencia() {
        return cpfCnpjContribuinteCiencia;
    }

    public DadosRetornoDec cpfCnpjCiencia(String cpfCnpjContribuinteCiencia) {
        this.cpfCnpjContribuinteCiencia = cpfCnpjContribuinteCiencia;
        return this;
    }

    public String getNomeContribuinteCiencia() {
        return nomeContribuinteCiencia;
    }

    public DadosRetornoDec nomeCiencia(String nomeContribuinteCiencia) {
        this.nomeContribuinteCiencia = nomeContribuinteCiencia;
        return this;
    }

    public LocalDateTime getDataHoraCiencia() {
        return dataHoraCiencia;
    }

    /**
     * Null leaves any earlier value in place. Other text must match day/month/year then 24-hour
     * time with seconds, or LocalDateTime.parse throws DateTimeParseException.
     */
    public DadosRetornoDec dataHoraCiencia(String dataHoraCiencia) {
        if (dataHoraCiencia == null) {
            return this;
        }
        this.dataHoraCiencia = LocalDateTime.parse(dataHoraCiencia, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        return this;
    }

    /**
     * Null is ignored, so a missing acknowledgement time never erases a value already set.
     */
    public DadosRetornoDec dataHoraCiencia(LocalDateTime dataHoraCiencia) {
        if (dataHoraCiencia == null) {
            return this;
        }
        this.dataHoraCiencia = dataHoraCiencia;
        return this;
    }

    public Long getIdEnviado() {
        return idEnviado;
    }

    public DadosRetornoDec idEnviado(Long idEnviado) {
        this.idEnviado = idEnviado;
        return this;
    }

    /**
     * Long.valueOf turns "42" into 42L and throws NumberFormatException on null or non-numeric
     * text.
     */
    public DadosRetornoDec idEnviado(String idEnviado) {
        idEnviado(Long.valueOf(idEnviado));
        return this;
    }
}
