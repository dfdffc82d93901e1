/*
 * Starts JPQL queries rooted at the change entity; the private constructor routes callers through
 * newInstance, which returns a new builder each time.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoAlteracaoJpqlBuilder extends ClientJpql<OrdemServicoAlteracaoEntity>{

    private OrdemServicoAlteracaoJpqlBuilder() {
        super(OrdemServicoAlteracaoEntity.class);
    }
    
    public static OrdemServicoAlteracaoJpqlBuilder newInstance() {
        return new OrdemServicoAlteracaoJpqlBuilder();
    }
}
