/*
 * CRUD service for recidivism rules on top of RegraReincidenciaRepository; getInstance looks up
 * the bean through CDI.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RegraReincidenciaService extends CrudService<RegraReincidenciaEntity, RegraReincidenciaRepository> {

    public static RegraReincidenciaService getInstance() {
        return CDI.current().select(RegraReincidenciaService.class).get();
    }

}
