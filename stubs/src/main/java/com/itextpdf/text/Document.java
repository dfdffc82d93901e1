/* Stand-in for the iText 5 classes that ADMFIS calls (iText is AGPL and is not taken): the PDF work is handed to Apache PDFBox. */
package com.itextpdf.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A document being written: closing it closes the writers attached to it.
 */
public class Document {

    private final List<AutoCloseable> writers = new ArrayList<>();

    public void addWriter(AutoCloseable writer) {
        writers.add(writer);
    }

    public void open() {
        // PDFBox needs no preparation before pages are added.
    }

    public void close() {
        for (AutoCloseable writer : writers) {
            try {
                writer.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
