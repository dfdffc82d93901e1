/*
 * Query builder bound to SuspensaoEntity; instances come only from newInstance, which returns a
 * new builder on each call.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class SuspensaoJpqlBuilder extends ClientJpql<SuspensaoEntity> {

    private SuspensaoJpqlBuilder() {
        super(SuspensaoEntity.class);
    }

    public static SuspensaoJpqlBuilder newInstance() {
        return new SuspensaoJpqlBuilder();
    }

}
