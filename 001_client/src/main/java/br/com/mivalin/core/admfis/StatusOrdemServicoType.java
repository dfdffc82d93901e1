/*
 * Defines the service-order statuses, each pairing a short code used for lookup with a
 * message-bundle key that getDescricao resolves on each call. The static helpers build their
 * results from values(), so they follow declaration order, and getEmAndamento keeps every status
 * outside the closed-or-cancelled group.
 */
package br.com.mivalin.core.admfis;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public enum StatusOrdemServicoType {

    ABERTA("ABE", "label.aberta"),
    DISTRIBUIDA("DIS", "label.distribuida"),
    ANDAMENTO("AND", "label.emAndamento"),
    ENCERRADA("ENC", "label.encerrada"),
    ENCERRADA_DECURSO_PRAZO("EDP", "label.encerradaDecursoPrazo"),
    CANCELADA("CAN", "label.cancelada");

    private final String sigla;
    private final String descricao;

    StatusOrdemServicoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * Passes the stored key to BundleUtils.messageBundle instead of returning the key itself.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isAndamento() {
        return this == ANDAMENTO;
    }

    public boolean isEncerradaCancelada() {
        return this == ENCERRADA || this == ENCERRADA_DECURSO_PRAZO || this == CANCELADA;
    }

    /**
     * Linear search by exact, case-sensitive code. "enc", an unknown code or a null argument all
     * give null, because equals is called on the stored code.
     */
    public static StatusOrdemServicoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values()).filter(s -> s.sigla.equals(sigla)).findAny().orElse(null);
    }

    public static Collection<StatusOrdemServicoType> getCollection() {
        return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Situações de uma ordem de serviço ainda não encerrada nem cancelada. */
    public static List<StatusOrdemServicoType> getEmAndamento() {
        // With the current constants this yields ABERTA, DISTRIBUIDA and ANDAMENTO, in that order,
        // as a new list on each call.
        return Arrays.stream(values()).filter(s -> !s.isEncerradaCancelada()).collect(Collectors.toList());
    }
}
