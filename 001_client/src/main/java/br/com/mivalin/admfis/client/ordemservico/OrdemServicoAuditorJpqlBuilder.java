/*
 * Builds JPQL queries over OrdemServicoAuditorEntity; the constructor is private, so newInstance,
 * which returns a fresh builder on each call, is the only entry point.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoAuditorJpqlBuilder extends ClientJpql<OrdemServicoAuditorEntity> {

    private OrdemServicoAuditorJpqlBuilder() {
        super(OrdemServicoAuditorEntity.class);
    }

    public static OrdemServicoAuditorJpqlBuilder newInstance() {
        return new OrdemServicoAuditorJpqlBuilder();
    }

}
