/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

public final class CharacterUtils {

    private CharacterUtils() {
    }

    public static String onlyNumber(String texto) {
        return texto == null ? "" : texto.replaceAll("[^0-9]", "");
    }

    /** Text at the left of a fixed-width field: filled with spaces at the right, cut at the size. */
    public static String alignTextLeft(String texto, int tamanho) {
        String valor = texto == null ? "" : texto;
        if (valor.length() >= tamanho) {
            return valor.substring(0, tamanho);
        }
        return valor + " ".repeat(tamanho - valor.length());
    }

    /** Plain text of an HTML fragment: line and paragraph breaks become new lines, the other tags go away. */
    public static String removeHtmlTags(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</(p|div|li|tr|h[1-6])>", "\n")
                .replaceAll("(?s)<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replaceAll("\n+$", "");
    }
}
