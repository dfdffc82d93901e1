/*
 * Supplies query builders bound to the penalty device entity; the private constructor forces use
 * of newInstance, which returns a new builder on each call.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DispositivoPenalidadeJpqlBuilder extends ClientJpql<DispositivoPenalidadeEntity> {

    private DispositivoPenalidadeJpqlBuilder() {
        super(DispositivoPenalidadeEntity.class);
    }

    public static DispositivoPenalidadeJpqlBuilder newInstance() {
        return new DispositivoPenalidadeJpqlBuilder();
    }

}
