/*
 * Lists the two ways productivity is determined, automatic and manual. Each constant pairs a
 * three-letter code, which the JPA converter writes to the column, with a message-bundle key
 * resolved for display.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ApuracaoProdutividadeType {

    AUTOMATICA("AUT", "label.automatica"),
    MANUAL("MAN", "label.manual");

    private final String sigla;
    private final String descricao;

    ApuracaoProdutividadeType(String sigla, String descricao) {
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
     * Scans the constants and compares codes exactly: "MAN" gives MANUAL, while "man", an unknown
     * code or null gives null, because equals is called on the constant's non-null code.
     */
    public static ApuracaoProdutividadeType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<ApuracaoProdutividadeType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
