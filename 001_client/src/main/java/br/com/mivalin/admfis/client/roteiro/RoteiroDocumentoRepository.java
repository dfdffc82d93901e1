/*
 * Repository contract for RoteiroDocumentoEntity. getInstance resolves the implementation through
 * CDI.current(), so it works only inside a running CDI container.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface RoteiroDocumentoRepository extends CrudRepository<RoteiroDocumentoEntity> {

	static RoteiroDocumentoRepository getInstance() {
		return CDI.current().select(RoteiroDocumentoRepository.class).get();
	}
}
