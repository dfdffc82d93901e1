/*
 * A framework service for file items that sits on the file-item repository. Its static accessor
 * gives code outside injection a bean from the container.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProcessoEletronicoItemArquivoService
        extends CrudService<ProcessoEletronicoItemArquivoEntity, ProcessoEletronicoItemArquivoRepository> {

    /**
     * Each call looks the bean up again in the current CDI container, which must be active.
     */
    public static ProcessoEletronicoItemArquivoService getInstance() {
        return CDI.current().select(ProcessoEletronicoItemArquivoService.class).get();
    }
}
