/*
 * Operating status of a registration. Each constant pairs a one-letter sigla, stored by
 * StatusSituacaoFuncionamentoJpaConverter, with a display descricao. siglaParaEnumerado reverses
 * the sigla lookup, and getCollection lists all five constants in declaration order.
 */
package br.com.mivalin.corporativo.economico;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusSituacaoFuncionamentoType {

    ATIVO("A", "Ativo"),
    SUSPENSO("S", "Suspenso"),
    PARALISADO("P", "Paralisado"),
    BAIXADO("B", "Baixado"),
    CANCELADO("C", "Cancelado");

    private final String sigla;
    private final String descricao;

    StatusSituacaoFuncionamentoType(String sigla, String descricao) {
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
     * Scans the five constants with exact, case-sensitive matching; an unknown or null sigla gives
     * null rather than an exception.
     */
    public static StatusSituacaoFuncionamentoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(t -> t.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<StatusSituacaoFuncionamentoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
