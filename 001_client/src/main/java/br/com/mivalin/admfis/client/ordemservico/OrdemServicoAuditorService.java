/*
 * Exposes CRUD operations on OrdemServicoAuditorEntity through the repository type it is
 * parameterised with; getInstance fetches the bean from the current CDI container, which must be
 * active.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class OrdemServicoAuditorService extends CrudService<OrdemServicoAuditorEntity, OrdemServicoAuditorRepository> {

    public static OrdemServicoAuditorService getInstance() {
        return CDI.current().select(OrdemServicoAuditorService.class).get();
    }

}
