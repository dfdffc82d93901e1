/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NumberUtils {

    private static final Locale PT_BR = new Locale("pt", "BR");
    private static final String[] UNIDADES = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
            "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
            "setecentos", "oitocentos", "novecentos"};
    private static final String[][] ESCALAS = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"}, {"trilhão", "trilhões"}};

    private NumberUtils() {
    }

    private static DecimalFormat decimalFormat(String padrao) {
        return new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(PT_BR));
    }

    /** Formats the number with a DecimalFormat pattern, e.g. format("000", 7) = "007". */
    public static String format(String padrao, Number valor) {
        return valor == null ? "" : decimalFormat(padrao).format(valor);
    }

    public static String formatMoney(BigDecimal valor) {
        return valor == null ? "" : decimalFormat("#,##0.00").format(valor.setScale(2, RoundingMode.HALF_UP));
    }

    /** NaN and infinities (e.g. an average over no item) are written as the number format writes them. */
    public static String formatMoney(double valor) {
        return Double.isFinite(valor) ? formatMoney(BigDecimal.valueOf(valor)) : decimalFormat("#,##0.00").format(valor);
    }

    public static String formatPercent(BigDecimal valor) {
        return formatMoney(valor);
    }

    public static String formatPercent(double valor) {
        return formatMoney(valor);
    }

    /** Rate (alíquota) with two to four decimals. */
    public static String formatRate(double valor) {
        return decimalFormat("#,##0.00##").format(valor);
    }

    public static String formatInteger(Number valor) {
        return valor == null ? "" : decimalFormat("#,##0").format(valor);
    }

    /** Integer value (rounded) filled with zeros at the left up to the size. */
    public static String formatZeroLeft(Number valor, int tamanho) {
        BigDecimal numero = valor == null ? BigDecimal.ZERO
                : valor instanceof BigDecimal ? (BigDecimal) valor : new BigDecimal(valor.toString());
        String texto = numero.setScale(0, RoundingMode.HALF_UP).abs().toPlainString();
        String preenchido = texto.length() >= tamanho ? texto : "0".repeat(tamanho - texto.length()) + texto;
        return numero.signum() < 0 ? "-" + preenchido : preenchido;
    }

    /** Rule of three: base is to valor as novaBase is to the result. */
    public static BigDecimal applyRuleThree(BigDecimal base, BigDecimal valor, BigDecimal novaBase) {
        if (isNullOrZero(base) || valor == null || novaBase == null) {
            return BigDecimal.ZERO;
        }
        return valor.multiply(novaBase).divide(base, 6, RoundingMode.HALF_UP);
    }

    public static boolean isEqual(BigDecimal valor1, BigDecimal valor2) {
        if (valor1 == null || valor2 == null) {
            return valor1 == valor2;
        }
        return valor1.compareTo(valor2) == 0;
    }

    public static boolean isNullOrZero(Number valor) {
        if (valor == null) {
            return true;
        }
        if (valor instanceof BigDecimal) {
            return ((BigDecimal) valor).signum() == 0;
        }
        return valor.doubleValue() == 0;
    }

    public static boolean isNumberNullOrZero(Number valor) {
        return isNullOrZero(valor);
    }

    public static boolean isNotNullAndNotZero(Number valor) {
        return !isNullOrZero(valor);
    }

    public static BigDecimal nullAsZero(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    public static String onlyNumber(String texto) {
        return CharacterUtils.onlyNumber(texto);
    }

    /** The number written out in Portuguese, e.g. 2021 = "dois mil e vinte e um". */
    public static String numberExtensive(long numero) {
        if (numero == 0) {
            return UNIDADES[0];
        }
        if (numero < 0) {
            return "menos " + numberExtensive(-numero);
        }
        List<String> partes = new ArrayList<>();
        int ultimoGrupo = 0;
        long resto = numero;
        for (int escala = 0; resto > 0; escala++, resto /= 1000) {
            int grupo = (int) (resto % 1000);
            if (grupo != 0) {
                String texto = escala == 1 && grupo == 1 ? "" : extensoAte999(grupo);
                partes.add(0, (texto + " " + ESCALAS[escala][grupo == 1 ? 0 : 1]).trim());
                ultimoGrupo = partes.size() == 1 ? grupo : ultimoGrupo;
            }
        }
        StringBuilder sb = new StringBuilder(partes.get(0));
        for (int i = 1; i < partes.size(); i++) {
            boolean ultima = i == partes.size() - 1;
            sb.append(!ultima ? ", " : ultimoGrupo < 100 || ultimoGrupo % 100 == 0 ? " e " : " ").append(partes.get(i));
        }
        return sb.toString();
    }

    private static String extensoAte999(int numero) {
        if (numero == 100) {
            return "cem";
        }
        StringBuilder sb = new StringBuilder();
        int centena = numero / 100;
        int dezena = numero % 100;
        if (centena > 0) {
            sb.append(CENTENAS[centena]);
        }
        if (dezena > 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            if (dezena < 20) {
                sb.append(UNIDADES[dezena]);
            } else {
                sb.append(DEZENAS[dezena / 10]);
                if (dezena % 10 > 0) {
                    sb.append(" e ").append(UNIDADES[dezena % 10]);
                }
            }
        }
        return sb.toString();
    }

    /** The amount in reais written out in Portuguese, e.g. 1.50 = "um real e cinquenta centavos". */
    public static String currencyExtensive(double valor) {
        BigDecimal numero = BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP);
        long reais = numero.longValue();
        int centavos = numero.remainder(BigDecimal.ONE).movePointRight(2).abs().intValue();
        StringBuilder sb = new StringBuilder();
        if (reais != 0) {
            String extenso = numberExtensive(reais);
            sb.append(extenso);
            boolean milhoesRedondos = reais % 1_000_000 == 0;
            sb.append(milhoesRedondos ? " de" : "").append(reais == 1 ? " real" : " reais");
        }
        if (centavos != 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            sb.append(numberExtensive(centavos)).append(centavos == 1 ? " centavo" : " centavos");
        }
        return sb.length() == 0 ? "zero real" : sb.toString();
    }
}
