/*
 * Says whether a productivity rule counts as a credit or a debit. Each constant carries the code
 * "CRE" or "DEB" for storage and a message-bundle key for display.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ContabilizacaoRegraProdutividadeType {

    CREDITO("CRE", "label.credito"),
    DEBITO("DEB", "label.debito");

    private final String sigla;
    private final String descricao;

    ContabilizacaoRegraProdutividadeType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Exact, case-sensitive code match: "DEB" returns DEBITO, and anything else, including null,
     * returns null.
     */
    public static ContabilizacaoRegraProdutividadeType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns a fresh ArrayList in declaration order, CREDITO then DEBITO, so callers may modify
     * it without affecting the enum.
     */
    public static Collection<ContabilizacaoRegraProdutividadeType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
