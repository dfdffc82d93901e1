/*
 * CRUD service for municipality entities over their repository. Its static getInstance gives code
 * without injection a container-managed instance.
 */
package br.com.mivalin.corporativo.municipio;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class MunicipioCorporativoService extends CrudService<MunicipioCorporativoEntity, MunicipioCorporativoRepository> {

    /**
     * Each call looks the bean up in the current CDI container, so it fails when no container is
     * running.
     */
    public static MunicipioCorporativoService getInstance() {
        return CDI.current().select(MunicipioCorporativoService.class).get();
    }
}
