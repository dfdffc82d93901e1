/*
 * Calculation base with a single constant, ATIVIDADES. It holds the code stored in the database
 * and a message-bundle key that is turned into display text each time getDescricao is called.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum BaseCalculoType {

    ATIVIDADES("ATV", "label.atividades");

    private final String sigla;
    private final String descricao;

    BaseCalculoType(String sigla, String descricao) {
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
     * Only "ATV" matches; any other string, including null, falls through to null because the
     * comparison runs on the constant's own code.
     */
    public static BaseCalculoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<BaseCalculoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
