/*
 * Starts JPQL queries rooted at the acknowledgement entity; the private constructor forces callers
 * through newInstance, which returns a fresh builder on each call.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoAlteracaoCienciaJpqlBuilder extends ClientJpql<OrdemServicoAlteracaoCienciaEntity>{

    private OrdemServicoAlteracaoCienciaJpqlBuilder() {
        super(OrdemServicoAlteracaoCienciaEntity.class);
    }
    
    public static OrdemServicoAlteracaoCienciaJpqlBuilder newInstance() {
        return new OrdemServicoAlteracaoCienciaJpqlBuilder();
    }
}
