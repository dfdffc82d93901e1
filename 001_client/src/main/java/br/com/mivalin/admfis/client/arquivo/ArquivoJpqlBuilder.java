/*
 * Builds JPQL queries over ArquivoEntity; the private constructor forces callers through
 * newInstance, which binds the builder to that entity.
 */
package br.com.mivalin.admfis.client.arquivo;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ArquivoJpqlBuilder extends ClientJpql<ArquivoEntity> {

    private ArquivoJpqlBuilder() {
        super(ArquivoEntity.class);
    }

    public static ArquivoJpqlBuilder newInstance() {
        return new ArquivoJpqlBuilder();
    }
}
