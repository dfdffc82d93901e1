/*
 * Repository contract for TributoFiscalEntity on the framework CRUD base, with a static lookup
 * through the current CDI container.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface TributoFiscalRepository extends CrudRepository<TributoFiscalEntity> {

	static TributoFiscalRepository getInstance() {
		return CDI.current().select(TributoFiscalRepository.class).get();
	}
}
