/*
 * Checks CNAE formatting by input length and mask removal by field type.
 */
package br.com.mivalin.admfis.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.jarch.core.type.FieldType;

import org.junit.jupiter.api.Test;

class MaskUtilsTest {

    @Test
    void cnaeFormatadoPorTamanho() {
        // Separators go after the 4th, 5th and 7th digits as far as the length allows: 62015 gives
        // 6201-5, and 620150100 gives 6201-5/01-00.
        assertEquals("6201-5", MaskUtils.formataCnae("62015"));
        assertEquals("6201-5/0", MaskUtils.formataCnae("620150"));
        assertEquals("6201-5/01", MaskUtils.formataCnae("6201501"));
        assertEquals("6201-5/01-00", MaskUtils.formataCnae("620150100"));
    }

    @Test
    void cnaeCurtoOuNuloFicaComoEsta() {
        // Four digits are too few for any separator, so they come back unchanged; null stays null.
        assertEquals("6201", MaskUtils.formataCnae("6201"));
        assertNull(MaskUtils.formataCnae(null));
    }

    @Test
    void removeMascaraDeixaSoDigitosExcetoEmNomes() {
        assertEquals("12345678000190", MaskUtils.removeMask(FieldType.CPFCNPJ, "12.345.678/0001-90"));
        assertEquals("Ana-Maria 2", MaskUtils.removeMask(FieldType.NAME, "Ana-Maria 2"));
        // Non-string input, here 42L, comes back unchanged.
        assertEquals(42L, MaskUtils.removeMask(FieldType.CPFCNPJ, 42L));
    }
}
