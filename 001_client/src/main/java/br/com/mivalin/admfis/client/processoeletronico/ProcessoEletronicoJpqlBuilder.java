/*
 * Typed JPQL builder for process entities; the private constructor means each builder comes from
 * newInstance as a fresh object.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProcessoEletronicoJpqlBuilder extends ClientJpql<ProcessoEletronicoEntity> {

    private ProcessoEletronicoJpqlBuilder() {
        super(ProcessoEletronicoEntity.class);
    }

    public static ProcessoEletronicoJpqlBuilder newInstance() {
        return new ProcessoEletronicoJpqlBuilder();
    }
}
