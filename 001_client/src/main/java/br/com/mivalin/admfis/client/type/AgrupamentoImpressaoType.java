/*
 * Defines the two ways a printout can be grouped: CNAE activity and fiscal auditor. Each constant
 * holds only a message-bundle key, and getDescricao resolves that key to display text on every
 * call. getCollection returns a new mutable list of all constants in declaration order.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum AgrupamentoImpressaoType {

    ATIVIDADE_CNAE("label.atividadeCnae"),
    AUDITOR_FISCAL("label.auditorFiscal");

    private final String descricao;

    AgrupamentoImpressaoType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public static Collection<AgrupamentoImpressaoType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Identity comparison is enough because each enum constant is a single instance.
     */
    public boolean isAtividadeCnae() {
        return ATIVIDADE_CNAE == this;
    }

    public boolean isAuditorFiscal() {
        return AUDITOR_FISCAL == this;
    }
}
