/*
 * Two sending modes, automatic and manual, with English-named accessors. The abbreviation is what
 * EnvioDecJpaConverter writes to the column, and the description key is resolved through the
 * message bundle on each getDescription call.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum EnvioDecType {

    AUTOMATICO("AUT", "label.automatico"),
    MANUAL("MAN", "label.manual");

    private final String abbreviation;
    private final String description;

    EnvioDecType(String abbreviation, String description) {
        this.abbreviation = abbreviation;
        this.description = description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getDescription() {
        return BundleUtils.messageBundle(description);
    }

    /**
     * Despite the parameter name, this compares against the abbreviation: "AUT" gives AUTOMATICO,
     * and an unknown or null value gives null.
     */
    public static EnvioDecType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getAbbreviation().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<EnvioDecType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Identity checks are sufficient for enum constants, and a constant is never equal to another
     * one.
     */
    public boolean isManual() {
        return MANUAL == this;
    }

    public boolean isAutomatico() {
        return AUTOMATICO == this;
    }
}
