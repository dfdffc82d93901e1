/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.type;

/**
 * Kinds of file the application hands out, with their MIME content type.
 */
public enum FileType {
    DOC("application/msword"),
    EXCEL("application/vnd.ms-excel"),
    PDF("application/pdf"),
    ZIP("application/zip");

    private final String contentType;

    FileType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
