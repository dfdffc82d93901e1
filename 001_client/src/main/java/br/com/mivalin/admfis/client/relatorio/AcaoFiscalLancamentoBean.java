/*
 * Holds one finished row of the assessment listing: an identifying code, a tax label, the audited
 * period and seven money amounts. RelatorioAcaoFiscalLancamentoBean builds one row per qualifying
 * andamento and keeps them in its list.
 */
package br.com.mivalin.admfis.client.relatorio;

import java.math.BigDecimal;

/**
 * A plain holder with no logic: the constructor and setters store values exactly as given, and
 * getters return them unchanged.
 */
public class AcaoFiscalLancamentoBean {

    private String codigo;
    /**
     * Empty string, not null, when the source andamento has no linked tax.
     */
    private String tributo;
    /**
     * Taken from the linked tax when there is one, otherwise from the service order itself.
     */
    private String periodoFiscalizado;
    /**
     * The BigDecimal amounts are stored without checks for null or sign, and total is not
     * recomputed from the other amounts.
     */
    private BigDecimal devido;
    private BigDecimal atualizado;
    private BigDecimal multaMora;
    private BigDecimal jurosMora;
    private BigDecimal infracao;
    private BigDecimal total;

    /**
     * Argument order must match the field order, because several neighbouring parameters share the
     * type BigDecimal.
     */
    public AcaoFiscalLancamentoBean(final String codigo, final String tributo, final String periodoFiscalizado,
            final BigDecimal devido, final BigDecimal atualizado, final BigDecimal multaMora, final BigDecimal jurosMora,
            final BigDecimal infracao, final BigDecimal total) {
        this.codigo = codigo;
        this.tributo = tributo;
        this.periodoFiscalizado = periodoFiscalizado;
        this.devido = devido;
        this.atualizado = atualizado;
        this.multaMora = multaMora;
        this.jurosMora = jurosMora;
        this.infracao = infracao;
        this.total = total;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTributo() {
        return tributo;
    }

    public void setTributo(String tributo) {
        this.tributo = tributo;
    }

    public String getPeriodoFiscalizado() {
        return periodoFiscalizado;
    }

    public void setPeriodoFiscalizado(String periodoFiscalizado) {
        this.periodoFiscalizado = periodoFiscalizado;
    }

    public BigDecimal getDevido() {
        return devido;
    }

    public void setDevido(BigDecimal devido) {
        this.devido = devido;
    }

    public BigDecimal getAtualizado() {
        return atualizado;
    }

    public void setAtualizado(BigDecimal atualizado) {
        this.atualizado = atualizado;
    }

    public BigDecimal getMultaMora() {
        return multaMora;
    }

    public void setMultaMora(BigDecimal multaMora) {
        this.multaMora = multaMora;
    }

    public BigDecimal getJurosMora() {
        return jurosMora;
    }

    public void setJurosMora(BigDecimal jurosMora) {
        this.jurosMora = jurosMora;
    }

    public BigDecimal getInfracao() {
        return infracao;
    }

    public void setInfracao(BigDecimal infracao) {
        this.infracao = infracao;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

}
