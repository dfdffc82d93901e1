package br.com.mivalin.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CalculoUtils {

    private CalculoUtils() {
    }

    /** Trunca o valor nas casas decimais informadas, sem arredondar. */
    public static BigDecimal trunc(BigDecimal valor, int casasDecimais) {
        return valor == null ? null : valor.setScale(casasDecimais, RoundingMode.DOWN);
    }
}
