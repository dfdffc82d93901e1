/*
 * Query builder bound to NaoInscritoEntity. It is created only through newInstance.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.jarch.core.jpa.api.ClientJpql;

public class NaoInscritoJpqlBuilder extends ClientJpql<NaoInscritoEntity> {

    private NaoInscritoJpqlBuilder() {
        super(NaoInscritoEntity.class);
    }
    
    public static NaoInscritoJpqlBuilder newInstance() {
        // Returns a new builder on each call, so builders are never shared.
        return new NaoInscritoJpqlBuilder();
    }

}
