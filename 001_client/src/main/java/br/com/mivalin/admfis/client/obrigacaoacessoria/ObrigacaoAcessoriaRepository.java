/*
 * CRUD repository contract for ObrigacaoAcessoriaEntity, implemented by
 * ObrigacaoAcessoriaJpaRepository; getInstance looks up its bean through CDI.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ObrigacaoAcessoriaRepository extends CrudRepository<ObrigacaoAcessoriaEntity> {
	
	public static ObrigacaoAcessoriaRepository getInstance() {
		return CDI.current().select(ObrigacaoAcessoriaRepository.class).get();
	}
	
}
