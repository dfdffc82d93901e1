/*
 * CRUD repository contract for the own-value links; getInstance resolves the current CDI bean for
 * code that cannot use injection.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoValorProprioRepository extends CrudRepository<AndamentoValorProprioEntity> {

	static AndamentoValorProprioRepository getInstance() {
		return CDI.current().select(AndamentoValorProprioRepository.class).get();
	}
	
}
