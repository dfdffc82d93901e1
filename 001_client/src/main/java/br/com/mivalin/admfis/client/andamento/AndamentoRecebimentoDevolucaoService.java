/*
 * Business service for receipt and return links, built on CrudService and
 * AndamentoRecebimentoDevolucaoRepository.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoRecebimentoDevolucaoService extends
        CrudService<AndamentoRecebimentoDevolucaoEntity, AndamentoRecebimentoDevolucaoRepository> {

    /**
     * Resolves the bean through CDI on each call, so it works only inside a running container.
     */
    public static AndamentoRecebimentoDevolucaoService getInstance() {
        return CDI.current().select(AndamentoRecebimentoDevolucaoService.class).get();
    }
}
