/*
 * Business service for quality evaluations, using inherited CrudService operations backed by
 * AndamentoQualidadeRepository.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoQualidadeService extends CrudService<AndamentoQualidadeEntity, AndamentoQualidadeRepository> {

    /**
     * Looks up the bean through CDI on each call, so it works only while a CDI container is
     * running.
     */
    public static AndamentoQualidadeService getInstance() {
        return CDI.current().select(AndamentoQualidadeService.class).get();
    }

}
