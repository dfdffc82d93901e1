/*
 * Lists two distribution kinds, MAN and AUT, with bundle-key labels. DistribuicaoJpaConverter maps
 * them to and from their siglas, and getCollection lists them for selection.
 */
package br.com.mivalin.core.admfis;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum DistribuicaoType {

    MANUAL("MAN", "label.manual"),
    AUTOMATICA("AUT", "label.automatica");

    private final String sigla;
    private final String descricao;

    DistribuicaoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public static DistribuicaoType siglaParaEnumerado(String sigla) {
        // An unknown or null sigla returns null, because equals never matches.
        return Arrays.stream(values()).filter(d -> d.sigla.equals(sigla)).findAny().orElse(null);
    }

    public static Collection<DistribuicaoType> getCollection() {
        // Returns a new mutable list on each call, in declaration order.
        return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
    }
}
