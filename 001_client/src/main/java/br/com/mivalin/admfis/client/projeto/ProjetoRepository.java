/*
 * CRUD repository contract for ProjetoEntity; getInstance resolves it from the current CDI
 * container.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoRepository extends CrudRepository<ProjetoEntity> {

	public static ProjetoRepository getInstance() {
		return CDI.current().select(ProjetoRepository.class).get();
	}

}
