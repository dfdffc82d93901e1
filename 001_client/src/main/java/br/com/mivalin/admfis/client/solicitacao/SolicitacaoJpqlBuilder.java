/*
 * Typed JPQL query builder for SolicitacaoEntity. The constructor is private, so instances come
 * only from newInstance.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class SolicitacaoJpqlBuilder extends ClientJpql<SolicitacaoEntity> {

    private SolicitacaoJpqlBuilder() {
        super(SolicitacaoEntity.class);
    }

    public static SolicitacaoJpqlBuilder newInstance() {
        return new SolicitacaoJpqlBuilder();
    }
}
