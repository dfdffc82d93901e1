/*
 * Fluent JPQL builder bound to ServicoCorporativoEntity; the private constructor leaves
 * newInstance as the only way to get one.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ServicoCorporativoJpqlBuilder extends ClientJpql<ServicoCorporativoEntity> {

    private ServicoCorporativoJpqlBuilder() {
        super(ServicoCorporativoEntity.class);
    }

    public static ServicoCorporativoJpqlBuilder newInstance() {
        return new ServicoCorporativoJpqlBuilder();
    }
}
