/*
 * Static helpers that strip string values down to digits and format CNAE codes with hyphen and
 * slash separators chosen by length.
 */
package br.com.mivalin.admfis.client.util;

import br.com.jarch.core.type.FieldType;
import br.com.jarch.util.CharacterUtils;

public final class MaskUtils {

    private static final int POSICAO_INICIAL_DIGITO = 7;
    private static final int QUANTIDADE_SEM_DIGITO = 8;

    private static final int CNAE_QUANTIDADE_CARACTERES_MINIMO = 5;
    private static final int CNAE_QUANTIDADE_CARACTERES_SEGUNDA_PARTE = 5;
    private static final int CNAE_QUANTIDADE_CARACTERES_PRIMEIRA_PARTE = 4;

    private MaskUtils() {
    }

    /**
     * Any String value is reduced to its digits unless the field is FieldType.NAME; names and
     * non-String values pass through unchanged.
     */
    public static Object removeMask(FieldType field, Object value) {
        if (value instanceof String && !FieldType.NAME.equals(field)) {
            return CharacterUtils.onlyNumber((String) value);
        }
        return value;
    }


    /**
     * Null codes and codes shorter than five characters are returned as is; longer ones start with
     * the first four characters, a hyphen and the fifth, e.g. "12345" -> "1234-5".
     */
    public static String formataCnae(String codigoCnae){
            if(codigoCnae != null && codigoCnae.length() >= CNAE_QUANTIDADE_CARACTERES_MINIMO) {
            String hifen = "-";
            StringBuilder blocoComum = new StringBuilder(codigoCnae.substring(0, CNAE_QUANTIDADE_CARACTERES_PRIMEIRA_PARTE)).append(hifen).append(codigoCnae.substring(CNAE_QUANTIDADE_CARACTERES_PRIMEIRA_PARTE, CNAE_QUANTIDADE_CARACTERES_SEGUNDA_PARTE));
            return formataBlocosCnae(codigoCnae, hifen, blocoComum);
        } else {
                return codigoCnae;
            }
    }

    /**
     * After five characters a slash follows; six or seven characters append the rest, e.g.
     * "1234567" -> "1234-5/67"; eight or more split again after the seventh, e.g. "12345678" ->
     * "1234-5/67-8".
     */
    private static String formataBlocosCnae(String codigoCnae, String hifen, StringBuilder blocoComum) {
        int tamanhoCnae = codigoCnae.length();

        if(tamanhoCnae == CNAE_QUANTIDADE_CARACTERES_MINIMO){
            return blocoComum.toString();
        }

        blocoComum.append("/");
        if(tamanhoCnae < QUANTIDADE_SEM_DIGITO) {
            return blocoComum.append(codigoCnae.substring(CNAE_QUANTIDADE_CARACTERES_SEGUNDA_PARTE, tamanhoCnae)).toString();
        }
        else {
            return blocoComum.append(codigoCnae.substring(CNAE_QUANTIDADE_CARACTERES_SEGUNDA_PARTE, POSICAO_INICIAL_DIGITO)).append(hifen).append(codigoCnae.substring(POSICAO_INICIAL_DIGITO, tamanhoCnae)).toString();
        }
    }
}
