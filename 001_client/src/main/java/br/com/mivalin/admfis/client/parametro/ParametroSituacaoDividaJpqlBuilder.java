/*
 * Entry point for building JPQL queries over ParametroSituacaoDividaEntity.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Jpql Builder da entidade {@link ParametroSituacaoDividaEntity}.
 */
public class ParametroSituacaoDividaJpqlBuilder extends ClientJpql<ParametroSituacaoDividaEntity> {
    /**
     * Private, so instances come only from newInstance, and each call gives a fresh builder bound
     * to the entity class.
     */
    private ParametroSituacaoDividaJpqlBuilder() {
        super(ParametroSituacaoDividaEntity.class);
    }

    public static ParametroSituacaoDividaJpqlBuilder newInstance() {
        return new ParametroSituacaoDividaJpqlBuilder();
    }
}
