/*
 * Enum of professional levels. Each level pairs a three-letter abbreviation with a message-bundle
 * key for its label. Callers can turn an abbreviation back into a constant, get every level, or
 * get only the medium and higher levels. The is* predicates compare identity with a single
 * constant.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum NivelProfissionalType {
    UNICO("UNI", "label.unico"),
    MEDIO("MED", "label.medio"),
    SUPERIOR("SUP", "label.superior");

    /**
     * Stored as is and matched exactly by abbreviationToEnum.
     */
    private final String abbreviation;
    private final String description;

    NivelProfissionalType(String abbreviation, String description) {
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
     * Compares with case-sensitive equals, so "med" finds nothing. The method returns null, not an
     * exception, for an unknown or null abbreviation. The abbreviations are distinct, so findAny
     * can match at most one constant.
     */
    public static NivelProfissionalType abbreviationToEnum(String abbreviation) {
        return Arrays.stream(NivelProfissionalType.values())
                     .filter(m -> m.getAbbreviation().equals(abbreviation))
                     .findAny()
                     .orElse(null);
    }

    /**
     * Builds a new mutable ArrayList on each call, in declaration order: UNICO, MEDIO, SUPERIOR.
     */
    public static Collection<NivelProfissionalType> getCollection() {
        return Arrays.stream(NivelProfissionalType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Leaves out UNICO and returns a new list [MEDIO, SUPERIOR].
     */
    public static Collection<NivelProfissionalType> getCollectionMedioSuperior() {
        return Arrays.stream(NivelProfissionalType.values())
                     .filter(s -> s.isMedio() || s.isSuperior())
                     .collect(Collectors.toCollection(ArrayList::new));
    }

    public boolean isUnico() {
        return this == UNICO;
    }

    public boolean isMedio() {
        return this == MEDIO;
    }

    public boolean isSuperior() {
        return this == SUPERIOR;
    }
}
