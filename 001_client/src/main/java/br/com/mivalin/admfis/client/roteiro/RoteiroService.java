/*
 * CRUD service for RoteiroEntity; getInstance fetches the bean through CDI.current() for callers
 * that are not injected.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

public class RoteiroService extends CrudService<RoteiroEntity, RoteiroRepository> {

	public static RoteiroService getInstance() {
		return CDI.current().select(RoteiroService.class).get();
	}
}
