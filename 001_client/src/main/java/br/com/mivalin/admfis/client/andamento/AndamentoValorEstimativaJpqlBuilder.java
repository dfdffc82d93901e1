/*
 * Starting point for building JPQL queries over AndamentoValorEstimativaEntity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoValorEstimativaJpqlBuilder extends ClientJpql<AndamentoValorEstimativaEntity> {

    /**
     * Private, so newInstance is the only way in; each call returns a new builder bound to the
     * entity class.
     */
    private AndamentoValorEstimativaJpqlBuilder() {
        super(AndamentoValorEstimativaEntity.class);
    }

    public static AndamentoValorEstimativaJpqlBuilder newInstance(){
        return new AndamentoValorEstimativaJpqlBuilder();
    }
}
