/*
 * Lists five states, each with a three-letter code and a label; the code is what
 * StatusLancamentoTributarioJpaConverter stores, and the label is resolved once when the enum
 * loads instead of per call.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusLancamentoTributarioType {
    ATIVO("ATI", "label.ativo"),
    SUSPENSO("SUS", "label.suspenso"),
    CANCELADO("CAN", "label.cancelado"),
    ALTERADO("ALT", "label.alterado"),
    REATIVADO("REA", "label.reativado");

    /**
     * BundleUtils is called during enum class initialization, so descricao holds fixed text from
     * that moment and later bundle changes are not reflected.
     */
    private StatusLancamentoTributarioType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = BundleUtils.messageBundle(descricao);
    }

    private final String sigla;

    private final String descricao;

    public String getSigla() {
        return this.sigla;
    }

    public String getDescricao() {
        return this.descricao;
    }

    /**
     * Returns the first constant whose code equals the argument; no match, or a null argument,
     * returns null.
     */
    public static StatusLancamentoTributarioType siglaParaEnumerado(String sigla) {
        for (StatusLancamentoTributarioType tlt : StatusLancamentoTributarioType.values()) {
            if (tlt.getSigla().equals(sigla))
                return tlt;
        }
        return null;
    }

    /**
     * Yields a List of all five constants in declaration order, built by passing them through an
     * ArrayList and then collecting again with toList.
     */
    public static Collection<StatusLancamentoTributarioType> getCollection() {
        return Arrays.stream(StatusLancamentoTributarioType.values())
                .collect(Collectors.toCollection(ArrayList::new))
                .stream()
                .collect(Collectors.toList());
    }
}
