/*
 * Gives each unit constant its own calcula rule that turns a base amount and a unit value into a
 * result, alongside a stored code and bundle key. VALOR uses the unit value as is, while
 * PERCENTUAL treats it as a percentage of the base.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum UnidadeMultaReincidenciaType {
    VALOR("VLR", "label.valor") {
        @Override
        public BigDecimal calcula(BigDecimal valorBase, BigDecimal valorUnidade) {
            return valorUnidade;
        }
    },
    PERCENTUAL("PER", "label.percentual") {
        @Override
        public BigDecimal calcula(BigDecimal valorBase, BigDecimal valorUnidade) {
            // Divides first, rounded to 6 decimals HALF_DOWN, then multiplies. Example: base
            // 250.00 with unit 2 gives 2.500000 times 2 = 5.000000. A null base or unit throws
            // NullPointerException.
            return valorBase.divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN).multiply(valorUnidade);
        }
    };

    private final String sigla;
    private final String descricao;

    UnidadeMultaReincidenciaType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    /**
     * Each constant must override this.
     */
    public abstract BigDecimal calcula(BigDecimal valorBase, BigDecimal valorUnidade);

    public String getSigla() { return sigla; }

    public String getDescricao() { return BundleUtils.messageBundle(descricao); }

    /**
     * Exact code match; "PER" gives PERCENTUAL, anything else gives null.
     */
    public static UnidadeMultaReincidenciaType siglaParaEnumerado(String sigla) {
        return Arrays.stream(UnidadeMultaReincidenciaType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    public static Collection<UnidadeMultaReincidenciaType> getCollection() {
        // Fresh mutable list of both constants in declaration order.
        return Arrays.stream(UnidadeMultaReincidenciaType.values())
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
