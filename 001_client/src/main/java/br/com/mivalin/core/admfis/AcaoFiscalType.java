/*
 * Lists four fiscal action kinds, each with a stored sigla and a bundle key for its label.
 * AcaoFiscalJpaConverter maps constants to and from siglas through getSigla and
 * siglaParaEnumerado. getCollectionTipoProcedimentos asks ProcedimentoType for the procedures of
 * this kind.
 */
package br.com.mivalin.core.admfis;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum AcaoFiscalType {

    AUDITORIA_FISCAL("AUD", "label.auditoriaFiscal"),
    ADMINISTRATIVA("ADM", "label.administrativa"),
    PEDAGOGICA("PED", "label.pedagogica"),
    IMPUGNACAO("IMP", "label.impugnacao");

    private final String sigla;
    private final String descricao;

    AcaoFiscalType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isImpugnacao() {
        return this == IMPUGNACAO;
    }

    /** Procedimentos desta ação fiscal; os plantões só quando o município possui plantão fiscal. */
    public Collection<ProcedimentoType> getCollectionTipoProcedimentos(boolean possuiPlantaoFiscal) {
        return ProcedimentoType.getCollection(this, possuiPlantaoFiscal);
    }

    public static AcaoFiscalType siglaParaEnumerado(String sigla) {
        // Scans the constants in order: "PED" gives PEDAGOGICA, while an unknown value such as
        // "XYZ" gives null. A null sigla also gives null, because equals(null) is false.
        return Arrays.stream(values()).filter(a -> a.sigla.equals(sigla)).findAny().orElse(null);
    }

    public static Collection<AcaoFiscalType> getCollection() {
        // Returns a fresh mutable ArrayList on every call, so callers may change it without
        // affecting the enum.
        return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
    }
}
