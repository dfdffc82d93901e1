/*
 * Binds the acknowledgement entity to its repository through the generic CrudService, and
 * getInstance fetches the container-managed instance from CDI for callers that cannot use
 * injection.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class OrdemServicoAlteracaoCienciaService extends CrudService<OrdemServicoAlteracaoCienciaEntity, OrdemServicoAlteracaoCienciaRepository> {

    public static OrdemServicoAlteracaoCienciaService getInstance() {        
	return CDI.current().select(OrdemServicoAlteracaoCienciaService.class).get();
    }
}
