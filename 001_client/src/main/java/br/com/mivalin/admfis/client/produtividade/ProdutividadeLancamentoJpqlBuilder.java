/*
 * Typed ClientJpql query builder for productivity entries. The private constructor means instances
 * come only from newInstance, and each call returns a fresh builder.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProdutividadeLancamentoJpqlBuilder extends ClientJpql<ProdutividadeLancamentoEntity> {

    private ProdutividadeLancamentoJpqlBuilder() {
        super(ProdutividadeLancamentoEntity.class);
    }

    public static ProdutividadeLancamentoJpqlBuilder newInstance() {
        return new ProdutividadeLancamentoJpqlBuilder();
    }

}
