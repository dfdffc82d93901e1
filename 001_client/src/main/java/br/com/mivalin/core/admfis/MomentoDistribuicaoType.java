/*
 * Lists two distribution moments, IME and AGE, with bundle-key labels.
 * MomentoDistribuicaoJpaConverter maps them to and from siglas, and getCollection lists them.
 */
package br.com.mivalin.core.admfis;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum MomentoDistribuicaoType {

    IMEDIATA("IME", "label.imediata"),
    AGENDADA("AGE", "label.agendada");

    private final String sigla;
    private final String descricao;

    MomentoDistribuicaoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public static MomentoDistribuicaoType siglaParaEnumerado(String sigla) {
        // An unknown or null sigla returns null, because equals never matches.
        return Arrays.stream(values()).filter(m -> m.sigla.equals(sigla)).findAny().orElse(null);
    }

    public static Collection<MomentoDistribuicaoType> getCollection() {
        // Returns a new mutable list on each call, in declaration order.
        return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
    }
}
