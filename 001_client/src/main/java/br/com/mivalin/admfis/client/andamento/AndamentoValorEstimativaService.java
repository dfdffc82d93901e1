/*
 * CRUD service for AndamentoValorEstimativaEntity over its repository, inheriting all operations
 * unchanged.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoValorEstimativaService
        extends CrudService<AndamentoValorEstimativaEntity, AndamentoValorEstimativaRepository> {

    /**
     * Static CDI lookup for code that cannot use injection; it needs an active container.
     */
    public static AndamentoValorEstimativaService getInstance() {
        return CDI.current().select(AndamentoValorEstimativaService.class).get();
    }
 }
