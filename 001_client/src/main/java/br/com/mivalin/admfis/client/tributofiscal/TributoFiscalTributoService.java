/*
 * CRUD service for TributoFiscalTributoEntity over its repository. getInstance fetches the bean
 * from the current CDI container for callers that are not injected.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class TributoFiscalTributoService extends CrudService<TributoFiscalTributoEntity, TributoFiscalTributoRepository> {

	public static TributoFiscalTributoService getInstance() {
		return CDI.current().select(TributoFiscalTributoService.class).get();
	}
}
