/*
 * CRUD service for AndamentoDocumentoEntity working through AndamentoDocumentoRepository;
 * getInstance looks up the CDI bean, so it only works inside an active CDI container.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoDocumentoService
		extends CrudService<AndamentoDocumentoEntity, AndamentoDocumentoRepository> {

	public static AndamentoDocumentoService getInstance() {
		return CDI.current().select(AndamentoDocumentoService.class).get();
	}

}
