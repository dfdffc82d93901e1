/*
 * Lists the roles a person can hold, such as legal representative or accountant. Each role has a
 * three-letter sigla used for lookup and storage, and a label.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum QualificacaoType {

    REPRESENTANTE_LEGAL("RLG", "label.representanteLegal"),
    ACIONISTA("ACN", "label.acionista"),
    SOCIO("SCO", "label.socio"),
    MANDATARIO("MND", "label.mandatario"),
    PREPOSTO("PRP", "label.preposto"),
    CONTADOR("CNT", "label.contador"),
    FUNCIONARIO("FNC", "label.funcionario");

    private final String sigla;
    private final String descricao;

    private QualificacaoType(String sigla, String descricao) {
        this.sigla = sigla;
        // Resolves the label once, when the enum class is initialised, so getDescricao always
        // returns that same text afterwards.
        this.descricao = BundleUtils.messageBundle(descricao);
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Checks each constant in declaration order and returns the first whose sigla equals the
     * argument. A null or unknown argument returns null.
     */
    public static QualificacaoType siglaParaEnumerado(String sigla) {
        for (QualificacaoType tlt : QualificacaoType.values()) {
            if (tlt.getSigla().equals(sigla)) {
                return tlt;
            }
        }
        return null;
    }

    public static Collection<QualificacaoType> getCollection() {
        return Arrays.stream(QualificacaoType.values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
