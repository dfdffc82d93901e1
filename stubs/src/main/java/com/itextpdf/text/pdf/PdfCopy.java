/* Stand-in for the iText 5 classes that ADMFIS calls (iText is AGPL and is not taken): the PDF work is handed to Apache PDFBox. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * Copies whole PDFs one after another into the output stream, which is written when the copy or its document closes.
 */
public class PdfCopy implements AutoCloseable {

    private final OutputStream saida;
    private final PDFMergerUtility merger = new PDFMergerUtility();
    private boolean fechado;

    public PdfCopy(Document document, OutputStream saida) throws DocumentException {
        this.saida = saida;
        document.addWriter(this);
    }

    public void addDocument(PdfReader reader) throws DocumentException, IOException {
        merger.addSource(new ByteArrayInputStream(reader.getBytes()));
    }

    public void freeReader(PdfReader reader) {
        // the bytes stay queued until the merge
    }

    public void flush() {
        // written on close
    }

    @Override
    public void close() {
        if (fechado) {
            return;
        }
        fechado = true;
        try {
            merger.setDestinationStream(saida);
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
            saida.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
