/*
 * JPQL query builder bound to ObrigacaoAcessoriaEntity; the private constructor forces callers
 * through newInstance, which returns a fresh builder on each call.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ObrigacaoAcessoriaJpqlBuilder extends ClientJpql<ObrigacaoAcessoriaEntity> {

    private ObrigacaoAcessoriaJpqlBuilder() {
        super(ObrigacaoAcessoriaEntity.class);
    }

    public static ObrigacaoAcessoriaJpqlBuilder newInstance() {
        return new ObrigacaoAcessoriaJpqlBuilder();
    }
}
