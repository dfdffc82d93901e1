/*
 * Produces random alphanumeric tokens and SHA-256 hex digests. The tokens use one shared
 * SecureRandom, which Java makes safe to call from several threads.
 */
package br.com.mivalin.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class HashUtils {

    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private HashUtils() {
    }

    /** Token aleatório de letras maiúsculas e dígitos (ex.: código de autenticidade de documento). */
    public static String geraTokenAlfaNumerico(int tamanho) {
        // A size of 0 yields an empty string. A negative size makes the StringBuilder constructor
        // throw.
        StringBuilder token = new StringBuilder(tamanho);
        for (int i = 0; i < tamanho; i++) {
            // Each character is drawn uniformly from the 36 letters and digits.
            token.append(CARACTERES.charAt(RANDOM.nextInt(CARACTERES.length())));
        }
        return token.toString();
    }

    /** Hash SHA-256 do texto (UTF-8), em hexadecimal minúsculo (64 caracteres); null para texto null. */
    public static String sha256Hex(String texto) {
        if (texto == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexa = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The high nibble comes first. Masking with 0xF undoes sign extension: byte 0xFF
                // shifts to -1, masks to 15 and prints "f". Byte 0x0A prints "0a", keeping the
                // leading zero.
                hexa.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hexa.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 indisponível", e);
        }
    }
}
