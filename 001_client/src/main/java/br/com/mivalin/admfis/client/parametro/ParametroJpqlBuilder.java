/*
 * Typed JPQL query builder for ParametroEntity, created only through newInstance because its
 * constructor is private.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ParametroJpqlBuilder extends ClientJpql<ParametroEntity>{

    private ParametroJpqlBuilder() {
        super(ParametroEntity.class);
    }

    public static ParametroJpqlBuilder newInstance(){
        return new ParametroJpqlBuilder();
    }
}
