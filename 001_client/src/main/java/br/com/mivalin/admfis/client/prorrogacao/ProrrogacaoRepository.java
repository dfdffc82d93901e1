/*
 * CRUD repository for ProrrogacaoEntity, with a static accessor that looks up the CDI bean for
 * callers outside injection.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProrrogacaoRepository extends CrudRepository<ProrrogacaoEntity> {
	
	static ProrrogacaoRepository getInstance() {
		return CDI.current().select(ProrrogacaoRepository.class).get();
	}
	
}
