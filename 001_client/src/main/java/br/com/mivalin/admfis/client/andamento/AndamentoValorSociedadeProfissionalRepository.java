/*
 * CRUD repository contract for the entity; getInstance looks up the CDI bean for code that cannot
 * inject it and needs a running CDI container.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface AndamentoValorSociedadeProfissionalRepository
		extends CrudRepository<AndamentoValorSociedadeProfissionalEntity> {

	public static AndamentoValorSociedadeProfissionalRepository getInstance() {
		return CDI.current().select(AndamentoValorSociedadeProfissionalRepository.class).get();
	}

}
