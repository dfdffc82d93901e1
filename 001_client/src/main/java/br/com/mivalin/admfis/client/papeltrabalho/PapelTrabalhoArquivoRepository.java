package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.jpa.param.ParamFieldValues;

import javax.enterprise.inject.spi.CDI;

/**
 * Standard interface for repository use of {@link PapelTrabalhoArquivoEntity}.
 * 
 * The {@link PapelTrabalhoArquivoJpaRepository} is the implementation.
 */
public interface PapelTrabalhoArquivoRepository extends CrudRepository<PapelTrabalhoArquivoEntity> {

	/** @return the implementation of repository. */
	public static PapelTrabalhoArquivoRepository getInstance() {
		// Resolves the bean through CDI on every call, for code that cannot use injection.
		return CDI.current().select(PapelTrabalhoArquivoRepository.class).get();
	}

	/**
	 * Returns the stored file content of the one entity that matches the given field filters.
	 */
	byte[] getBytesDocumentoAtivo(ParamFieldValues paramFieldValues);
}
