/*
 * JPQL query builder bound to ValorEstimativaEntity. The private constructor means instances come
 * only from newInstance.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorEstimativaJpqlBuilder extends ClientJpql<ValorEstimativaEntity> {

    private ValorEstimativaJpqlBuilder() {
        super(ValorEstimativaEntity.class);
    }

    public static ValorEstimativaJpqlBuilder newInstance() {
        return new ValorEstimativaJpqlBuilder();
    }

}
