/*
 * Provides a JPQL query builder typed to the document entity, created only through its static
 * factory.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoDocumentoJpqlBuilder extends ClientJpql<OrdemServicoDocumentoEntity> {
    private OrdemServicoDocumentoJpqlBuilder() {
        super(OrdemServicoDocumentoEntity.class);
    }

    /**
     * Each call returns a new, separate builder.
     */
    public static OrdemServicoDocumentoJpqlBuilder newInstance() {
        return new OrdemServicoDocumentoJpqlBuilder();
    }

}
