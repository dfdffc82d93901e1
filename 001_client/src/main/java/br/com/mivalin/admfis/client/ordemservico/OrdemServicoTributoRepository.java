/*
 * CRUD repository contract for OrdemServicoTributoEntity. getInstance fetches the current
 * implementation, such as OrdemServicoTributoJpaRepository, from the CDI container.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoTributoRepository
		extends
		CrudRepository<OrdemServicoTributoEntity> {

	static OrdemServicoTributoRepository getInstance() {
		return CDI.current().select(OrdemServicoTributoRepository.class).get();
	}

}
