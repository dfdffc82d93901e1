/*
 * Query builder bound to ValorRetidoAtividadeEntity; the private constructor makes newInstance()
 * the only way to obtain one, each call giving a fresh builder.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorRetidoAtividadeJpqlBuilder extends ClientJpql<ValorRetidoAtividadeEntity> {

    private ValorRetidoAtividadeJpqlBuilder() {
        super(ValorRetidoAtividadeEntity.class);
    }

    public static ValorRetidoAtividadeJpqlBuilder newInstance() {
        return new ValorRetidoAtividadeJpqlBuilder();
    }
}
