/*
 * Repository contract for ProrrogacaoCienciaEntity that inherits every CRUD operation; getInstance
 * looks up the implementation in the CDI container, so a running container is needed.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Repository
 */
public interface ProrrogacaoCienciaRepository extends CrudRepository<ProrrogacaoCienciaEntity> {

	static ProrrogacaoCienciaRepository getInstance() {
		return CDI.current().select(ProrrogacaoCienciaRepository.class).get();
	}

	// Todos os métodos já estão na CrudRepository

}
