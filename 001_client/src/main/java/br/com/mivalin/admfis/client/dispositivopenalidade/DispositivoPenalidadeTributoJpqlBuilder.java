/*
 * Creates query builders fixed to the penalty-tax link entity; they are built only through
 * newInstance, which returns a new, unshared builder each time.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DispositivoPenalidadeTributoJpqlBuilder extends ClientJpql<DispositivoPenalidadeTributoEntity> {

    private DispositivoPenalidadeTributoJpqlBuilder() {
        super(DispositivoPenalidadeTributoEntity.class);
    }

    public static DispositivoPenalidadeTributoJpqlBuilder newInstance() {
        return new DispositivoPenalidadeTributoJpqlBuilder();
    }

}
