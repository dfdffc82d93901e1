package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Standard interface for repository use of {@link PapelTrabalhoEntity}.
 * 
 * The {@link PapelTrabalhoJpaRepository} is the implementation.
 */
public interface PapelTrabalhoRepository extends CrudRepository<PapelTrabalhoEntity> {

	/** @return the implementation of repository. */
	public static PapelTrabalhoRepository getInstance() {
		// Resolves the bean through CDI on each call, for non-injected callers.
		return CDI.current().select(PapelTrabalhoRepository.class).get();
	}
}
