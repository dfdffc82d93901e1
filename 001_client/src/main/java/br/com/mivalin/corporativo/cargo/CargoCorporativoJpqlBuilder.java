/*
 * Fluent JPQL builder bound to CargoCorporativoEntity; the private constructor leaves newInstance
 * as the way to create one.
 */
package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.jpa.api.ClientJpql;

public class CargoCorporativoJpqlBuilder extends ClientJpql<CargoCorporativoEntity> {

    private CargoCorporativoJpqlBuilder() {
        super(CargoCorporativoEntity.class);
    }

    public static CargoCorporativoJpqlBuilder newInstance() {
        return new CargoCorporativoJpqlBuilder();
    }
}
