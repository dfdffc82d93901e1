/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import java.util.Comparator;
import java.util.Map;

public final class HashTagUtils {

    private HashTagUtils() {
    }

    /** Replaces each #KEY# (or #KEY) of the text by the value of KEY in the map. */
    public static String replaceHashTag(String texto, Map<String, String> valores) {
        if (texto == null || valores == null) {
            return texto;
        }
        String resultado = texto;
        for (String chave : valores.keySet().stream().sorted(Comparator.comparing(String::length).reversed()).toArray(String[]::new)) {
            String valor = valores.get(chave) == null ? "" : valores.get(chave);
            resultado = resultado.replace("#" + chave + "#", valor).replace("#" + chave, valor);
        }
        return resultado;
    }
}
