/* Stand-in for the iText 5 classes that ADMFIS calls (iText is AGPL and is not taken): the PDF work is handed to Apache PDFBox. */
package com.itextpdf.text.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * A PDF read from bytes; it is checked on reading and kept as bytes until a copy merges it.
 */
public class PdfReader {

    private final byte[] pdf;

    public PdfReader(byte[] pdf) throws IOException {
        try (PDDocument documento = PDDocument.load(pdf)) {
            documento.getNumberOfPages();
        }
        this.pdf = pdf;
    }

    byte[] getBytes() {
        return pdf;
    }

    public void close() {
        // nothing is held open
    }
}
