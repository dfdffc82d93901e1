/*
 * Lists the measurement units QUANTIDADE, HORA and DIA, each with a three-letter code and a bundle
 * key; UnidadeJpaConverter stores the code, and the is-methods let callers branch on the unit
 * without comparing constants directly.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum UnidadeRegraProdutividadeItemType {
    QUANTIDADE("QTD", "label.quantidade"),
    HORA("HOR", "label.hora"),
    DIA("DIA", "label.dia");

    private final String sigla;
    private final String descricao;

    UnidadeRegraProdutividadeItemType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * The bundle lookup happens on every call.
     */
    public String getDescricao() { return BundleUtils.messageBundle(descricao); }

    /**
     * Case-sensitive match on the code: "HOR" returns HORA, while "hor", an empty string or null
     * returns null.
     */
    public static UnidadeRegraProdutividadeItemType siglaParaEnumerado(String sigla) {
        return Arrays.stream(UnidadeRegraProdutividadeItemType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    /**
     * Returns a new ArrayList of the three constants in declaration order.
     */
    public static Collection<UnidadeRegraProdutividadeItemType> getCollection() {
        return Arrays.stream(UnidadeRegraProdutividadeItemType.values())
            .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Each of these predicates is true for exactly one constant, so exactly one holds for any
     * value.
     */
    public boolean isQuantidade() {
        return this == QUANTIDADE;
    }

    public boolean isHora() {
        return this == HORA;
    }

    public boolean isDia() {
        return this == DIA;
    }
}
