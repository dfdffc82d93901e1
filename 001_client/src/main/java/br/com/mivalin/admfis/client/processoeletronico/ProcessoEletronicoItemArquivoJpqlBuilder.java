/*
 * A JPQL query builder fixed to the file-item entity. The private constructor makes newInstance
 * the only way to get one, and each call returns a new builder.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProcessoEletronicoItemArquivoJpqlBuilder extends ClientJpql<ProcessoEletronicoItemArquivoEntity> {

    private ProcessoEletronicoItemArquivoJpqlBuilder() {
        super(ProcessoEletronicoItemArquivoEntity.class);
    }

    public static ProcessoEletronicoItemArquivoJpqlBuilder newInstance() {
        return new ProcessoEletronicoItemArquivoJpqlBuilder();
    }
}
