/*
 * CRUD repository contract for ProjetoDocumentoEntity; getInstance resolves the bean from CDI and
 * needs an active container.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoDocumentoRepository extends CrudRepository<ProjetoDocumentoEntity> {

	static ProjetoDocumentoRepository getInstance() {
		return CDI.current().select(ProjetoDocumentoRepository.class).get();
	}
}
