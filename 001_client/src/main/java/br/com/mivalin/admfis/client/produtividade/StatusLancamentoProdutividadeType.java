/*
 * Lists the three statuses of a productivity entry, each with a short code persisted by the JPA
 * converter and a message-bundle key for its label.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusLancamentoProdutividadeType {

    PENDENTE("PND", "label.pendente"),
    APROVADO("APR", "label.aprovado"),
    REPROVADO("RPR", "label.reprovado");
    private final String sigla;
    private final String descricao;

    StatusLancamentoProdutividadeType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * Resolves the bundle key on each call, so the text comes from the message bundle at call time
     * rather than being fixed when the class loads.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Linear search over the values; an unmatched or null code returns null instead of throwing.
     */
    public static StatusLancamentoProdutividadeType siglaParaEnumerado(final String sigla) {
        return Arrays.stream(StatusLancamentoProdutividadeType.values()).filter(m -> m.getSigla().equals(sigla)).findAny().orElse(null);
    }

    /**
     * Returns a new mutable list in declaration order, so callers may change it without affecting
     * the enum.
     */
    public static Collection<StatusLancamentoProdutividadeType> getCollection() {
        return Arrays.stream(StatusLancamentoProdutividadeType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

}
