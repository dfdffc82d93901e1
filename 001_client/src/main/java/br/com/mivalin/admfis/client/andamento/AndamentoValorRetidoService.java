/*
 * CRUD service over AndamentoValorRetidoRepository; getInstance looks the bean up through
 * CDI.current(), so code outside injection can use the container's service.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoValorRetidoService extends CrudService<AndamentoValorRetidoEntity, AndamentoValorRetidoRepository> {
	
	public static AndamentoValorRetidoService getInstance() {
		return CDI.current().select(AndamentoValorRetidoService.class).get();
	}
	
}
