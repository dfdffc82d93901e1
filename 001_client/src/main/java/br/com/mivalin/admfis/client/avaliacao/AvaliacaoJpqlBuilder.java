/*
 * Builds JPQL queries over evaluations; the private constructor forces callers through
 * newInstance, which binds the builder to the entity class.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AvaliacaoJpqlBuilder extends ClientJpql<AvaliacaoEntity> {

    private AvaliacaoJpqlBuilder() {
        super(AvaliacaoEntity.class);
    }

    public static AvaliacaoJpqlBuilder newInstance(){
        return new AvaliacaoJpqlBuilder();
    }
}
