/*
 * Kinds of registration number, each with a one-letter sigla persisted by InscricaoJpaConverter
 * and a display description.
 */
package br.com.mivalin.corporativo.tipo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum InscricaoType {

    CPF("F", "CPF"),
    CNPJ("J", "CNPJ"),
    OUTRO("O", "Outro");

    private final String sigla;
    private final String descricao;

    InscricaoType(String sigla, String descricao) {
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
     * Exact, case-sensitive match on sigla: "F" gives CPF, while "f", null or unmatched text gives
     * null.
     */
    public static InscricaoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(t -> t.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns a new, modifiable ArrayList in declaration order, so callers may change it freely.
     */
    public static Collection<InscricaoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
