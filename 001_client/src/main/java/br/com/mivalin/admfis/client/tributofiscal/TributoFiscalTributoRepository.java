/*
 * Repository contract for TributoFiscalTributoEntity, with a static lookup of the bean through the
 * current CDI container.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface TributoFiscalTributoRepository extends CrudRepository<TributoFiscalTributoEntity> {

	static TributoFiscalTributoRepository getInstance() {
		return CDI.current().select(TributoFiscalTributoRepository.class).get();
	}
}
