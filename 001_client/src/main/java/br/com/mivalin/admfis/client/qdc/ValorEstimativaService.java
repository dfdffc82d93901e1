/*
 * CRUD service for estimate rows. getInstance resolves the container-managed bean through CDI, so
 * code that is not injected can call it.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorEstimativaService extends CrudService<ValorEstimativaEntity, ValorEstimativaRepository> {

    public static ValorEstimativaService getInstance() {
        return CDI.current().select(ValorEstimativaService.class).get();
    }
}
