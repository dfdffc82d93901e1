/*
 * Defines the outcomes APROVAR, REPROVAR and CANCELAR_ORDEM_SERVICO, each with a three-letter
 * stored code and a bundle key; StatusAnaliseRetornoJpaConverter uses the code, and the is-methods
 * let callers test one outcome without comparing constants.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusAnaliseRetornoType {
    APROVAR("APR", "label.aprovar"),
    REPROVAR("RPR", "label.reprovar"),
    CANCELAR_ORDEM_SERVICO("CNC", "label.cancelarOrdemServico");

    private final String sigla;
    private final String descricao;

    StatusAnaliseRetornoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * Resolves the bundle key anew on each call.
     */
    public String getDescricao() { return BundleUtils.messageBundle(descricao); }

    /**
     * Example: "RPR" returns REPROVAR, while "rpr" or null returns null because the comparison is
     * exact and case-sensitive.
     */
    public static StatusAnaliseRetornoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(StatusAnaliseRetornoType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    /**
     * Returns a fresh mutable list of all three constants in declaration order.
     */
    public static Collection<StatusAnaliseRetornoType> getCollection() {
        return Arrays.stream(StatusAnaliseRetornoType.values())
            .collect(Collectors.toCollection(ArrayList::new));
    }

    public boolean isAprovar() {
        return this == APROVAR;
    }

    public boolean isReprovar() {
        return this == REPROVAR;
    }

    /**
     * True only for CANCELAR_ORDEM_SERVICO.
     */
    public boolean isCancelar() {
        return this == CANCELAR_ORDEM_SERVICO;
    }
}
