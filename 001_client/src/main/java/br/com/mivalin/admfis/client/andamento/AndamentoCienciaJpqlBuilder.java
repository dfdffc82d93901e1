/*
 * JPQL builder bound to AndamentoCienciaEntity; the private constructor means instances come only
 * from newInstance, which returns a new builder on each call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoCienciaJpqlBuilder extends ClientJpql<AndamentoCienciaEntity> {

    private AndamentoCienciaJpqlBuilder() {
        super(AndamentoCienciaEntity.class);
    }

    public static AndamentoCienciaJpqlBuilder newInstance() {
        return new AndamentoCienciaJpqlBuilder();
    }
}
