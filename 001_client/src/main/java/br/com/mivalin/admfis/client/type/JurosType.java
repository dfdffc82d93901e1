/*
 * Two interest modes, by index and by monthly percentage, each with a code stored through
 * JurosJpaConverter and a bundle key for display. Boolean helpers let callers branch on the mode.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum JurosType {

    INDICE("IND", "label.indice"),
    PERCENTUAL_MES("PMS", "label.percentualMes");

    private final String sigla;
    private final String descricao;

    JurosType(String sigla, String descricao) {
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
     * Returns the same text as getDescricao, because both resolve the same key. Callers using
     * either accessor name see identical output.
     */
    public String getDescription() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * "PMS" gives PERCENTUAL_MES, and any other value, including null, gives null.
     */
    public static JurosType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<JurosType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Identity comparison works because each enum constant exists once.
     */
    public boolean isIndice() {
        return INDICE == this;
    }

    public boolean isPercentualMes() {
        return PERCENTUAL_MES == this;
    }
}
