/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util.br;

public final class CpfCnpjUtils {

    private CpfCnpjUtils() {
    }

    /** CPF (11 digits) as 000.000.000-00, CNPJ (14 digits) as 00.000.000/0000-00; any other text as it came. */
    public static String formata(String cpfCnpj) {
        if (cpfCnpj == null) {
            return null;
        }
        String digitos = cpfCnpj.replaceAll("[^0-9]", "");
        if (digitos.length() == 11) {
            return digitos.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
        }
        if (digitos.length() == 14) {
            return digitos.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
        }
        return cpfCnpj;
    }

    public static String formataCpfCnpj(String cpfCnpj) {
        return formata(cpfCnpj);
    }
}
