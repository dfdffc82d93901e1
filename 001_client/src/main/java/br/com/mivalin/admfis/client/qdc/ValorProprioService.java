/*
 * CRUD service for own values over ValorProprioRepository; getInstance lets code outside injection
 * get the bean from the CDI container.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorProprioService extends CrudService<ValorProprioEntity, ValorProprioRepository> {

	public static ValorProprioService getInstance() {
		return CDI.current().select(ValorProprioService.class).get();
	}
}
