package br.com.mivalin.core.util;

import java.security.SecureRandom;

public final class HashUtils {

    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private HashUtils() {
    }

    /** Token aleatório de letras maiúsculas e dígitos (ex.: código de autenticidade de documento). */
    public static String geraTokenAlfaNumerico(int tamanho) {
        StringBuilder token = new StringBuilder(tamanho);
        for (int i = 0; i < tamanho; i++) {
            token.append(CARACTERES.charAt(RANDOM.nextInt(CARACTERES.length())));
        }
        return token.toString();
    }
}
