/*
 * Typed JPQL builder for QuadroDemonstrativoCreditoEntity. Its constructor is private, so
 * instances come only from newInstance().
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class QuadroDemonstrativoCreditoJpqlBuilder extends ClientJpql<QuadroDemonstrativoCreditoEntity> {

    private QuadroDemonstrativoCreditoJpqlBuilder() {
        super(QuadroDemonstrativoCreditoEntity.class);
    }

    public static QuadroDemonstrativoCreditoJpqlBuilder newInstance() {
        return new QuadroDemonstrativoCreditoJpqlBuilder();
    }
}
