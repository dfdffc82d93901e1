/*
 * Holds one instalment's tax period, due date, amount owed and tax code; only the amount can be
 * replaced after construction.
 */
package br.com.mivalin.admfis.client.externo.dsf.siat;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;

public class ValorParcela {

    /**
     * Year and month of the tax period, kept apart from the exact due date.
     */
    private YearMonth competencia;
    private LocalDate dataVencimento;
    /**
     * No scale, sign or null check is applied here.
     */
    private BigDecimal valorDevido;
    private Long codigoTributo;

    public ValorParcela(YearMonth competencia, LocalDate dataVencimento, BigDecimal valorDevido, Long codigoTributo) {
        this.competencia = competencia;
        this.dataVencimento = dataVencimento;
        this.valorDevido = valorDevido;
        this.codigoTributo = codigoTributo;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public LocalDate getDataVencimento() {
        return dataVencimento;
    }

    public BigDecimal getValorDevido() {
        return valorDevido;
    }

    public void setValorDevido(BigDecimal valorDevido) {
        this.valorDevido = valorDevido;
    }

    public Long getCodigoTributo() {
        return codigoTributo;
    }

}
