/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {

    private FileUtils() {
    }

    public static File createTempFile(String prefixo, String sufixo) {
        try {
            return File.createTempFile(prefixo, sufixo);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static void save(File file, byte[] conteudo) {
        try {
            Files.write(file.toPath(), conteudo == null ? new byte[0] : conteudo);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static void save(File file, String conteudo) {
        save(file, conteudo == null ? null : conteudo.getBytes(StandardCharsets.UTF_8));
    }
}
