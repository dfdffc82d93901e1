/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /** Writes the files into the zip, each by its own name. */
    public static void compressMultiplesFiles(File zip, Collection<File> arquivos) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File arquivo : arquivos) {
                out.putNextEntry(new ZipEntry(arquivo.getName()));
                Files.copy(arquivo.toPath(), out);
                out.closeEntry();
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
