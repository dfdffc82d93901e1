/*
 * Process kinds, physical or digital, each with a three-letter sigla used by
 * ProcessoAdministrativoJpaConverter and a display description.
 */
package br.com.mivalin.corporativo.tipo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ProcessoAdministrativoType {

    FISICO("FIS", "Físico"),
    DIGITAL("DIG", "Digital");

    private final String sigla;
    private final String descricao;

    ProcessoAdministrativoType(String sigla, String descricao) {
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
     * Exact, case-sensitive match: "FIS" gives FISICO, while "fis", null or unmatched text gives
     * null.
     */
    public static ProcessoAdministrativoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(t -> t.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns a new, modifiable ArrayList in declaration order, so callers may change it without
     * affecting anything else.
     */
    public static Collection<ProcessoAdministrativoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public boolean isFisico() {
        return FISICO.equals(this);
    }
}
