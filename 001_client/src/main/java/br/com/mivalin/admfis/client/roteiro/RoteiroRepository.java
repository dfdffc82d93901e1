/*
 * Repository contract for RoteiroEntity. getInstance resolves it through CDI.current(), so a
 * running CDI container is required.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface RoteiroRepository extends CrudRepository<RoteiroEntity> {

	static RoteiroRepository getInstance() {
		return CDI.current().select(RoteiroRepository.class).get();
	}
}
