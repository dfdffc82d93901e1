/*
 * Repository contract for ProjetoSujeitoPassivoEntity. getInstance asks the current CDI container
 * for the managed implementation, so it works only while a container is running.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ProjetoSujeitoPassivoRepository extends CrudRepository<ProjetoSujeitoPassivoEntity> {
	
	static ProjetoSujeitoPassivoRepository getInstance() {
		return CDI.current().select(ProjetoSujeitoPassivoRepository.class).get();
	}
}
