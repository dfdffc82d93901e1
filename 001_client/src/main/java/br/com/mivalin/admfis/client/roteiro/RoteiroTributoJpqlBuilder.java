/*
 * Typed JPQL query builder for RoteiroTributoEntity. The constructor is private, so newInstance is
 * the only way to obtain one.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.jpa.api.ClientJpql;

public class RoteiroTributoJpqlBuilder extends ClientJpql<RoteiroTributoEntity> {

    private RoteiroTributoJpqlBuilder() {
        super(RoteiroTributoEntity.class);
    }

    public static RoteiroTributoJpqlBuilder newInstance() {
        return new RoteiroTributoJpqlBuilder();
    }
}
