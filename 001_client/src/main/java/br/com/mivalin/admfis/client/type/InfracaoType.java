/*
 * Three infraction kinds, each holding a three-letter code used as the persisted value and a
 * message-bundle key resolved to display text by getDescricao.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum InfracaoType {

    PERIODO_CERTO("PER", "label.periodoCerto"),
    PERIODO_CERTO_MENSAL("PCM", "label.periodoCertoMensal"),
    CONTINUADA("CON", "label.continuada");

    private final String sigla;
    private final String descricao;

    InfracaoType(String sigla, String descricao) {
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
     * "PCM" gives PERIODO_CERTO_MENSAL, and unknown or null input gives null. "PER" is also a
     * CalculoType code, which does not clash because each enum has its own converter.
     */
    public static InfracaoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<InfracaoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
