/*
 * Builds JPQL queries over AndamentoRecebimentoDevolucaoEntity through ClientJpql.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoRecebimentoDevolucaoJpqlBuilder extends ClientJpql<AndamentoRecebimentoDevolucaoEntity> {

    /**
     * Private, so callers must go through newInstance.
     */
    private AndamentoRecebimentoDevolucaoJpqlBuilder() {
        super(AndamentoRecebimentoDevolucaoEntity.class);
    }

    public static AndamentoRecebimentoDevolucaoJpqlBuilder newInstance() {
        return new AndamentoRecebimentoDevolucaoJpqlBuilder();
    }

}
