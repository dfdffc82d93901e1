/*
 * Immutable holder of one debt's computed amounts: the original value, the monetary update, the
 * late-payment interest and the late-payment fine, all fixed in the constructor. ComponenteCalculo
 * builds it with the monetary update always zero, and with interest and fine computed as base
 * times percentage over 100 at scale 2.
 */
package br.com.mivalin.core.calculo.core;

import java.io.Serializable;
import java.math.BigDecimal;

/** Valores calculados de um débito na data de cálculo. */
public class SaidaDividaCalculo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BigDecimal valorOriginal;
    private final BigDecimal atualizacaoMonetaria;
    private final BigDecimal jurosMora;
    private final BigDecimal multaMora;

    /**
     * Arguments are stored as given, with no null checks. valorOriginal has no getter, so it can
     * only be seen through toString.
     */
    public SaidaDividaCalculo(BigDecimal valorOriginal, BigDecimal atualizacaoMonetaria, BigDecimal jurosMora, BigDecimal multaMora) {
        this.valorOriginal = valorOriginal;
        this.atualizacaoMonetaria = atualizacaoMonetaria;
        this.jurosMora = jurosMora;
        this.multaMora = multaMora;
    }

    public BigDecimal getAtualizacaoMonetaria() {
        return atualizacaoMonetaria;
    }

    public BigDecimal getJurosMora() {
        return jurosMora;
    }

    public BigDecimal getMultaMora() {
        return multaMora;
    }

    @Override
    public String toString() {
        return "SaidaDividaCalculo[original=" + valorOriginal + ", atualizacao=" + atualizacaoMonetaria
                + ", juros=" + jurosMora + ", multa=" + multaMora + "]";
    }
}
