/*
 * Immutable line of a period's productivity tally: status, rule, description, timestamp and
 * points, fixed by the constructor without checks.
 */
package br.com.mivalin.admfis.client.produtividade;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lançamento de produtividade exibido na apuração de uma competência.
 */
public class LancamentoProdutividadeDto {

    private final StatusLancamentoProdutividadeType status;
    /**
     * Rule and description are plain text, stored as given.
     */
    private final String regra;
    private final String descricao;
    /**
     * Local time without zone or offset.
     */
    private final LocalDateTime dataHora;
    /**
     * BigDecimal keeps fractional points exact when added; a null is stored as is, not read as
     * zero.
     */
    private final BigDecimal pontos;

    public LancamentoProdutividadeDto(StatusLancamentoProdutividadeType status, String regra, String descricao,
                                      LocalDateTime dataHora, BigDecimal pontos) {
        this.status = status;
        this.regra = regra;
        this.descricao = descricao;
        this.dataHora = dataHora;
        this.pontos = pontos;
    }

    public StatusLancamentoProdutividadeType getStatus() {
        return status;
    }

    public String getRegra() {
        return regra;
    }

    public String getDescricao() {
        return descricao;
    }

    public LocalDateTime getDataHora() {
        return dataHora;
    }

    public BigDecimal getPontos() {
        return pontos;
    }
}
