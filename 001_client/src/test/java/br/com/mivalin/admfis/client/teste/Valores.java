/*
 * Holds one assertion for BigDecimal results in tests.
 */
package br.com.mivalin.admfis.client.teste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigDecimal;

public final class Valores {

    private Valores() {
    }

    /** Mesmo valor numérico, qualquer que seja a escala. */
    public static void assertValor(String esperado, BigDecimal valor) {
        assertNotNull(valor);
        // compareTo returns 0 for 2.5 against 2.50, where equals would fail, and the message
        // lambda is built only when the assertion fails.
        assertEquals(0, new BigDecimal(esperado).compareTo(valor), () -> "esperado " + esperado + ", obtido " + valor);
    }
}
