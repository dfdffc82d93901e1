/*
 * Query builder bound to RegraProdutividadeItemEntity; the private constructor forces creation
 * through newInstance, which returns a new builder on each call.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * JpqlBuilder Client de {@link RegraProdutividadeItemEntity}
 */
public class RegraProdutividadeItemJpqlBuilder extends ClientJpql<RegraProdutividadeItemEntity> {

    private RegraProdutividadeItemJpqlBuilder() {
        super(RegraProdutividadeItemEntity.class);
    }

    public static RegraProdutividadeItemJpqlBuilder newInstance() {
        return new RegraProdutividadeItemJpqlBuilder();
    }
}
