/*
 * ClientJpql query builder for ControversoEntity; the private constructor makes newInstance the
 * only entry point, returning a fresh builder per call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ControversoJpqlBuilder extends ClientJpql<ControversoEntity> {

    private ControversoJpqlBuilder() {
        super(ControversoEntity.class );
    }

    public static ControversoJpqlBuilder newInstance(){
        return new ControversoJpqlBuilder();
    }

}
