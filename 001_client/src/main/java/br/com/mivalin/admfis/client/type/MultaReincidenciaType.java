/*
 * Repeat-offence fine multipliers. Each constant stores a code, a bundle key and an integer
 * factor, and overrides calcula to scale a fine amount by the same multiple. This lets the stored
 * code select the calculation directly.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum MultaReincidenciaType {

    /**
     * Returns the argument unchanged, so 150.00 stays 150.00.
     */
    MULTA("1X", "label.multa", 1) {
        @Override
        public BigDecimal calcula(BigDecimal valor) {
            return valor;
        }
    },
    DOBRO_MULTA("2X", "label.dobroMulta", 2) {
        @Override
        public BigDecimal calcula(BigDecimal valor) {
            // BigDecimal.multiply keeps the argument's scale here: 150.00 becomes 300.00, and
            // TRIPLO_MULTA gives 450.00.
            return valor.multiply(BigDecimal.valueOf(2));
        }
    },
    TRIPLO_MULTA("3X", "label.triploMulta", 3) {
        @Override
        public BigDecimal calcula(BigDecimal valor) {
            return valor.multiply(BigDecimal.valueOf(3));
        }
    };

    private final String sigla;
    private final String descricao;
    /**
     * Matches the multiplier hard-coded in each calcula body, so changing one without the other
     * makes getFator and calcula disagree.
     */
    private final Integer fator;

    MultaReincidenciaType(String sigla, String descricao, Integer fator) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.fator = fator;
    }

    /**
     * A null amount is returned as null by MULTA, but DOBRO_MULTA and TRIPLO_MULTA throw
     * NullPointerException on it.
     */
    public abstract BigDecimal calcula(BigDecimal valor);

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public Integer getFator() {
        return fator;
    }

    public static MultaReincidenciaType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<MultaReincidenciaType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
