/*
 * Query builder bound to RegraProdutividadeEntity; the private constructor means instances come
 * only from newInstance, one new builder per call.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * JpqlBuilder Client de {@link RegraProdutividadeEntity}
 */
public class RegraProdutividadeJpqlBuilder extends ClientJpql<RegraProdutividadeEntity> {

    private RegraProdutividadeJpqlBuilder() {
        super(RegraProdutividadeEntity.class);
    }

    public static RegraProdutividadeJpqlBuilder newInstance() {
        return new RegraProdutividadeJpqlBuilder();
    }
}
