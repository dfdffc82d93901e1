/*
 * Ways an acknowledgement can be recorded, each with a three-letter storage code and a bundle key
 * for display. The options offered by getCollection depend on the municipality checks in
 * PrefeituraUtils.
 */
package br.com.mivalin.admfis.client.type;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum CienciaType {

    DEC("DEC", "label.dec"),
    PRESENCIAL("PRS", "label.presencial"),
    NAO_LOCALIZADO("NLC", "label.naoLocalizado"),
    RECUSADO("RCS", "label.recusado"),
    AR("EAR", "label.ar"),
    EDITAL("EDT", "label.edital"),
    FAX("FAX", "label.fax"),
    ELETRONICO("ELT", "label.eletronico");

    private final String sigla;
    private final String descricao;

    CienciaType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Returns the first constant whose code equals the argument, or null. AR is stored as "EAR",
     * not "AR", so lookups must use the code.
     */
    public static CienciaType siglaParaEnumerado(String sigla) {
        for (CienciaType tlt : values()) {
            if (tlt.getSigla().equals(sigla)) {
                return tlt;
            }
        }
        return null;
    }

    /**
     * When isMaceio is true, only PRESENCIAL, AR and EDITAL remain. When isTeresina is true, every
     * constant except FAX remains. Otherwise all eight are returned. The checks run on each call
     * and produce a new list.
     */
    public static Collection<CienciaType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new)).stream()
                .filter(c -> !PrefeituraUtils.isMaceio() || c.equals(PRESENCIAL) || c.equals(AR) || c.equals(EDITAL))
                .filter(c -> !PrefeituraUtils.isTeresina() || !c.equals(FAX))
                .collect(Collectors.toList());
    }

}
