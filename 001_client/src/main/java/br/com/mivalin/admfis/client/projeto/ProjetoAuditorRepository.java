/*
 * CRUD repository contract for ProjetoAuditorEntity; getInstance looks the bean up from CDI, so an
 * active container is required.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoAuditorRepository extends CrudRepository<ProjetoAuditorEntity> {

	static ProjetoAuditorRepository getInstance() {
		return CDI.current().select(ProjetoAuditorRepository.class).get();
	}
}
