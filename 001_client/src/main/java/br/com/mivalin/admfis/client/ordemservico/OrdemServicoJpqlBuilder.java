/*
 * Gives the repository a fresh JPQL builder rooted at OrdemServicoEntity; the private constructor
 * forces creation through newInstance.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoJpqlBuilder extends ClientJpql<OrdemServicoEntity> {

    private OrdemServicoJpqlBuilder() {
        super(OrdemServicoEntity.class);
    }

    public static OrdemServicoJpqlBuilder newInstance(){
        return new OrdemServicoJpqlBuilder();
    }
}
