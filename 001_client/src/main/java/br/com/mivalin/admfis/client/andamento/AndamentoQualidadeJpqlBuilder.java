/*
 * Builds JPQL queries over AndamentoQualidadeEntity through the inherited ClientJpql API.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoQualidadeJpqlBuilder extends ClientJpql<AndamentoQualidadeEntity> {

    /**
     * Private, so instances come only from newInstance.
     */
    private AndamentoQualidadeJpqlBuilder() {
        super(AndamentoQualidadeEntity.class);
    }

    public static AndamentoQualidadeJpqlBuilder newInstance() {
        return new AndamentoQualidadeJpqlBuilder();
    }
}
