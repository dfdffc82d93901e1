/*
 * CRUD service for AndamentoCancelamentoEntity that works through AndamentoCancelamentoRepository
 * and inherits all of its logic; getInstance resolves the managed bean from the current CDI
 * container.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoCancelamentoService extends CrudService<AndamentoCancelamentoEntity, AndamentoCancelamentoRepository> {

    public static AndamentoCancelamentoService getInstance() {
        return CDI.current().select(AndamentoCancelamentoService.class).get();
    }

}
