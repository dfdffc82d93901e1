/*
 * CRUD service for TributoFiscalEntity backed by TributoFiscalRepository. getInstance lets code
 * without injection fetch the bean from the current CDI container.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class TributoFiscalService extends CrudService<TributoFiscalEntity, TributoFiscalRepository> {

	public static TributoFiscalService getInstance() {
		return CDI.current().select(TributoFiscalService.class).get();
	}
}
