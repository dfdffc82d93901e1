/*
 * Holds one line of the itens list of EntradaAutoInfracao: a kind, a tax code, a reference year
 * and month, a due date, and the launched, corrected, interest and penalty amounts. It is a JAXB
 * root element with field access and plain accessors, so any rule among these values is left to
 * the code that fills or reads it.
 */
package br.com.mivalin.commons.nld.jms.entrada;

import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoItemAutoInfracao;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EntradaItemAutoInfracao implements Serializable {

    /**
     * Serialization version; keep it unchanged unless old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Optional item number; nothing here checks that numbers are unique or sequential within the
     * parent's list.
     */
    private Integer numeroItemAutoInfracao;
    /**
     * Required kind from EntradaTipoItemAutoInfracao, checked only when the item itself is
     * validated.
     */
    @NotNull
    private EntradaTipoItemAutoInfracao entradaTipoItemAutoInfracao;
    /**
     * Year and month are separate Integers with no range check, so a month of 13 or 0 passes this
     * class unchanged.
     */
    private Integer anoReferencia;
    private Integer mesReferencia;
    private Date dataVencimento;
    @NotNull
    private Long tributo;
    /**
     * The five amounts are nullable BigDecimals, and their scale and rounding are whatever the
     * sender set.
     */
    private BigDecimal valorLancado;
    private BigDecimal valorLancadoMoeda;
    private BigDecimal valorCorrecaoMonetaria;
    private BigDecimal valorJurosMora;
    private BigDecimal valorMultaMora;

    public Integer getNumeroItemAutoInfracao() {
        return numeroItemAutoInfracao;
    }

    public void setNumeroItemAutoInfracao(Integer numeroItemAutoInfracao) {
        this.numeroItemAutoInfracao = numeroItemAutoInfracao;
    }

    public EntradaTipoItemAutoInfracao getEntradaTipoItemAutoInfracao() {
        return entradaTipoItemAutoInfracao;
    }

    public void setEntradaTipoItemAutoInfracao(EntradaTipoItemAutoInfracao entradaTipoItemAutoInfracao) {
        this.entradaTipoItemAutoInfracao = entradaTipoItemAutoInfracao;
    }

    public Integer getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(Integer anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public Integer getMesReferencia() {
        return mesReferencia;
    }

    public void setMesReferencia(Integer mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    /**
     * Stores the Date reference as given, with no defensive copy.
     */
    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Long getTributo() {
        return tributo;
    }

    public void setTributo(Long tributo) {
        this.tributo = tributo;
    }

    public BigDecimal getValorLancado() {
        return valorLancado;
    }

    public void setValorLancado(BigDecimal valorLancado) {
        this.valorLancado = valorLancado;
    }

    public BigDecimal getValorLancadoMoeda() {
        return valorLancadoMoeda;
    }

    public void setValorLancadoMoeda(BigDecimal valorLancadoMoeda) {
        this.valorLancadoMoeda = valorLancadoMoeda;
    }

    public BigDecimal getValorCorrecaoMonetaria() {
        return valorCorrecaoMonetaria;
    }

    public void setValorCorrecaoMonetaria(BigDecimal valorCorrecaoMonetaria) {
        this.valorCorrecaoMonetaria = valorCorrecaoMonetaria;
    }

    public BigDecimal getValorJurosMora() {
        return valorJurosMora;
    }

    public void setValorJurosMora(BigDecimal valorJurosMora) {
        this.valorJurosMora = valorJurosMora;
    }

    public BigDecimal getValorMultaMora() {
        return valorMultaMora;
    }

    public void setValorMultaMora(BigDecimal valorMultaMora) {
        this.valorMultaMora = valorMultaMora;
    }
}
