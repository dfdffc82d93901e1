/*
 * CRUD service for holiday entities over their repository. Its static getInstance gives code
 * without injection a container-managed instance.
 */
package br.com.mivalin.corporativo.feriado;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class FeriadoCorporativoService extends CrudService<FeriadoCorporativoEntity, FeriadoCorporativoRepository> {

    /**
     * Each call asks the current CDI container for the bean, so it needs a running container.
     */
    public static FeriadoCorporativoService getInstance() {
        return CDI.current().select(FeriadoCorporativoService.class).get();
    }
}
