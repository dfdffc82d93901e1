/*
 * Three calculation kinds, each with a three-letter code used as the persisted value and a
 * message-bundle key translated when getDescricao is called. getCollection supplies all three in
 * declaration order, for example for selection lists.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum CalculoType {

    PERCENTUAL("PER", "label.percentual"),
    MOEDA("MOE", "label.moeda"),
    MOEDA_PERCENTUAL_DEMAIS_REPETICAO("MPD", "label.moedaAcrescimoRepeticao");

    private final String sigla;
    private final String descricao;

    CalculoType(String sigla, String descricao) {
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
     * Codes are distinct across constants, so findAny returns the single match: "MPD" gives
     * MOEDA_PERCENTUAL_DEMAIS_REPETICAO, and no match gives null.
     */
    public static CalculoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<CalculoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
