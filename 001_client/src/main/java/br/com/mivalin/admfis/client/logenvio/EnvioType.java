/*
 * Lists the ways a send can be logged. Each constant pairs a short code, which is what gets
 * persisted, with a message-bundle key that is resolved only when a description is asked for.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum EnvioType {

    JMS("JMS", "label.jms"),
    WEB_SERVICE("WSE", "label.webService");

    private String sigla;
    private String descricao;

    EnvioType(String sigla, String descricao) {
        this.descricao = descricao;
        this.sigla = sigla;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. It returns null for an unknown code or a null argument, since equals(null) is
     * false.
     */
    public static EnvioType siglaParaEnumerado(String sigla) {
        return Arrays.stream(EnvioType.values())
                     .filter(i -> i.getSigla().equals(sigla))
                     .findFirst()
                     .orElse(null);
    }

    public String getDescricao() {
        // Returns the text that BundleUtils.messageBundle gives for the stored key, not the key
        // itself.
        return BundleUtils.messageBundle(descricao);
    }

    public String getSigla() {
        return sigla;
    }

    public static Collection<EnvioType> getCollection() {
        // Builds a new ArrayList on each call, in declaration order, so callers can modify it
        // without touching the enum.
        return Arrays.stream(EnvioType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

}
