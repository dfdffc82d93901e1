/*
 * CRUD service for ProjetoAuditorEntity on ProjetoAuditorRepository; getInstance fetches the CDI
 * bean, so callers outside injection need a running container.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProjetoAuditorService extends CrudService<ProjetoAuditorEntity, ProjetoAuditorRepository> {

	public static ProjetoAuditorService getInstance() {
		return CDI.current().select(ProjetoAuditorService.class).get();
	}

}
