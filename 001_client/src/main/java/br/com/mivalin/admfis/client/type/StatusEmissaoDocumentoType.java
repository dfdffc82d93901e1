/*
 * Enumerates the document states SALVO and FINALIZADO with their stored codes and bundle keys; no
 * JPA converter is defined for it here, and isFinalizado is its only state predicate.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusEmissaoDocumentoType {

    SALVO("SLV", "label.salvo"),
    FINALIZADO("FNL", "label.finalizado");

    private final String sigla;
    private final String descricao;

    StatusEmissaoDocumentoType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() { return sigla; }

    /**
     * The label is resolved from the bundle on each call.
     */
    public String getDescricao() { return BundleUtils.messageBundle(descricao); }

    /**
     * Exact, case-sensitive match on the code; "FNL" gives FINALIZADO, and anything unmatched,
     * including null, gives null.
     */
    public static StatusEmissaoDocumentoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(StatusEmissaoDocumentoType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    /**
     * New ArrayList of both constants in declaration order per call.
     */
    public static Collection<StatusEmissaoDocumentoType> getCollection() {
        return Arrays.stream(StatusEmissaoDocumentoType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * SALVO is the only other constant, so false here means SALVO.
     */
    public boolean isFinalizado() {
        return this == FINALIZADO;
    }
}
