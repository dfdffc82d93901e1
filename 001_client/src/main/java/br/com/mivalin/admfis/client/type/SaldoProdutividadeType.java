/*
 * Lists the constants NAO_APROVEITAR and PROXIMO_PERIDO, each pairing a stored code with a
 * message-bundle key; SaldoProdutividadeJpaConverter persists the code, and getDescricao turns the
 * key into display text.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum SaldoProdutividadeType {
    NAO_APROVEITAR("NP", "label.naoAproveitar"),
    PROXIMO_PERIDO("PP", "label.proximoPeriodo");

    private final String sigla;
    private final String descricao;

    SaldoProdutividadeType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * The key is looked up through BundleUtils on every call rather than stored as text.
     */
    public String getDescricao() { return BundleUtils.messageBundle(descricao); }

    /**
     * Linear search over values() that calls equals on each constant's code, so an unknown or null
     * argument returns null instead of throwing.
     */
    public static SaldoProdutividadeType siglaParaEnumerado(String sigla) {
        return Arrays.stream(SaldoProdutividadeType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    /**
     * Builds a new ArrayList of all constants in declaration order on each call, so callers may
     * change it freely.
     */
    public static Collection<SaldoProdutividadeType> getCollection() {
        return Arrays.stream(SaldoProdutividadeType.values())
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
