/*
 * CRUD repository contract for the withheld-value links; getInstance resolves the current CDI bean
 * where injection is unavailable.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoValorRetidoRepository extends CrudRepository<AndamentoValorRetidoEntity> {

	static AndamentoValorRetidoRepository getInstance() {
		return CDI.current().select(AndamentoValorRetidoRepository.class).get();
	}
	
}
