/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    public static boolean isNotEmpty(String texto) {
        return !isNullOrEmpty(texto);
    }
}
