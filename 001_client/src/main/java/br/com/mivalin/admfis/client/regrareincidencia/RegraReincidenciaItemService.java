/*
 * CRUD service for rule items on top of RegraReincidenciaItemRepository; getInstance looks up the
 * bean through CDI for code that isn't injected.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RegraReincidenciaItemService extends CrudService<RegraReincidenciaItemEntity, RegraReincidenciaItemRepository> {

    public static RegraReincidenciaItemService getInstance() {
        return CDI.current().select(RegraReincidenciaItemService.class).get();
    }

}
