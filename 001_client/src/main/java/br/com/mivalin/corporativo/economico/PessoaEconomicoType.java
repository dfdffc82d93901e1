/*
 * Person types of an economic registration, each with a database sigla and a display descricao.
 * siglaParaEnumerado maps a sigla back to its constant, and getCollection returns all constants in
 * declaration order in a new list.
 */
package br.com.mivalin.corporativo.economico;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum PessoaEconomicoType {

    FISICA("F", "Física"),
    JURIDICA("J", "Jurídica");

    private final String sigla;
    private final String descricao;

    PessoaEconomicoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Matching is exact and case-sensitive, so "f" or null yields null.
     */
    public static PessoaEconomicoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(t -> t.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<PessoaEconomicoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
