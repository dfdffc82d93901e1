/*
 * CRUD service for ValorSociedadeProfissionalEntity that adds only static access.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorSociedadeProfissionalService extends CrudService<ValorSociedadeProfissionalEntity, ValorSociedadeProfissionalRepository>  {

	/**
	 * Resolves the service from the current CDI container, so a container must be active.
	 */
	public static ValorSociedadeProfissionalService getInstance() {
		return CDI.current().select(ValorSociedadeProfissionalService.class).get();
	}
}
