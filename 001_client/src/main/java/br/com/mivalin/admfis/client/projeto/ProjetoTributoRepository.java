/*
 * Repository contract for ProjetoTributoEntity; getInstance resolves the container's
 * implementation through CDI.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoTributoRepository extends CrudRepository<ProjetoTributoEntity> {

	static ProjetoTributoRepository getInstance() {
		return CDI.current().select(ProjetoTributoRepository.class).get();
	}
}
