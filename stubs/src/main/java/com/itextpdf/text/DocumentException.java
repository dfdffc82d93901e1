/* Stand-in for the iText 5 classes that ADMFIS calls (iText is AGPL and is not taken): the PDF work is handed to Apache PDFBox. */
package com.itextpdf.text;

/**
 * iText 5 takes an Exception here and also has no-arg and message constructors.
 */
public class DocumentException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentException(Throwable cause) {
        super(cause);
    }
}
