/*
 * Typed ClientJpql builder for DocumentoEntity; the private constructor leaves newInstance as the
 * only way to create one.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DocumentoJpqlBuilder extends ClientJpql<DocumentoEntity> {

    private DocumentoJpqlBuilder() {
        super(DocumentoEntity.class);
    }

    public static DocumentoJpqlBuilder newInstance() {
        return new DocumentoJpqlBuilder();
    }
}
