/*
 * JPQL query builder bound to ValorProprioAtividadeEntity. The private constructor leaves
 * newInstance as the only way to create one.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorProprioAtividadeJpqlBuilder extends ClientJpql<ValorProprioAtividadeEntity> {

    private ValorProprioAtividadeJpqlBuilder() {
        super(ValorProprioAtividadeEntity.class);
    }

    public static ValorProprioAtividadeJpqlBuilder newInstance() {
        return new ValorProprioAtividadeJpqlBuilder();
    }

}
