/*
 * JPQL query builder for AndamentoCancelamentoEntity, obtained only through newInstance because
 * the constructor is private; the querying itself comes from ClientJpql.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoCancelamentoJpqlBuilder extends ClientJpql<AndamentoCancelamentoEntity> {

    private AndamentoCancelamentoJpqlBuilder() {
        super(AndamentoCancelamentoEntity.class);
    }

    public static AndamentoCancelamentoJpqlBuilder newInstance() {
        return new AndamentoCancelamentoJpqlBuilder();
    }
}
