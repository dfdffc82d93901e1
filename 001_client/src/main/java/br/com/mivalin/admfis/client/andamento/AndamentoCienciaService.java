/*
 * CRUD service for AndamentoCienciaEntity that works through AndamentoCienciaRepository;
 * getInstance resolves it from the current CDI container where injection is unavailable.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoCienciaService extends CrudService<AndamentoCienciaEntity, AndamentoCienciaRepository> {

    public static AndamentoCienciaService getInstance() {
        return CDI.current().select(AndamentoCienciaService.class).get();
    }

}
