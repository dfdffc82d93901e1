package br.com.mivalin.core.util;

import br.com.jarch.core.type.FieldType;

public final class MaskUtils {

    private MaskUtils() {
    }

    /** Tira a máscara do valor digitado: nos campos com máscara numérica (CPF/CNPJ, códigos...) ficam só os dígitos. */
    public static Object removeMask(FieldType field, Object value) {
        if (value instanceof String && field != null && field != FieldType.NAME) {
            return ((String) value).replaceAll("\\D", "");
        }
        return value;
    }
}
