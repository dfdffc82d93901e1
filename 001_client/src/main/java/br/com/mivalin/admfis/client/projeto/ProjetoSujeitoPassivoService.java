/*
 * CRUD service for ProjetoSujeitoPassivoEntity, backed by ProjetoSujeitoPassivoRepository.
 * getInstance fetches the container-managed bean through CDI for callers that cannot use
 * injection.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ProjetoSujeitoPassivoService extends CrudService<ProjetoSujeitoPassivoEntity, ProjetoSujeitoPassivoRepository> {
	
	public static ProjetoSujeitoPassivoService getInstance() {
		return CDI.current().select(ProjetoSujeitoPassivoService.class).get();
	}

}
