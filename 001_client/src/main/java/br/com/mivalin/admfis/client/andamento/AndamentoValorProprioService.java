/*
 * CRUD service over AndamentoValorProprioRepository; getInstance looks the bean up through
 * CDI.current(), so code outside injection can use the container's service.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class AndamentoValorProprioService extends CrudService<AndamentoValorProprioEntity, AndamentoValorProprioRepository> {
	
	public static AndamentoValorProprioService getInstance() {
		return CDI.current().select(AndamentoValorProprioService.class).get();
	}
	
}
