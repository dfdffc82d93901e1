/*
 * Typed JPQL builder for item entities; the private constructor means each builder comes from
 * newInstance as a fresh object.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProcessoEletronicoItemJpqlBuilder extends ClientJpql<ProcessoEletronicoItemEntity> {

    private ProcessoEletronicoItemJpqlBuilder() {
        super(ProcessoEletronicoItemEntity.class);
    }

    public static ProcessoEletronicoItemJpqlBuilder newInstance() {
        return new ProcessoEletronicoItemJpqlBuilder();
    }
}
