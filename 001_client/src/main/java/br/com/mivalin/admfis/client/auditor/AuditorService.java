/*
 * CRUD service for AuditorEntity over AuditorRepository, inheriting all its behaviour from
 * CrudService; getInstance fetches the CDI bean for callers that cannot inject it.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AuditorService extends CrudService<AuditorEntity, AuditorRepository> {

    public static AuditorService getInstance() {
        return CDI.current().select(AuditorService.class).get();
    }
}
