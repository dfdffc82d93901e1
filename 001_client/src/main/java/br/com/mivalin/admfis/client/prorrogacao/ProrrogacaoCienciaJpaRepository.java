package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

/**
 * JPA implementation of ProrrogacaoCienciaRepository. All CRUD behaviour is inherited from
 * CrudJpaRepository.
 */
@JArchJpaRepository
public class ProrrogacaoCienciaJpaRepository extends CrudJpaRepository<ProrrogacaoCienciaEntity> implements ProrrogacaoCienciaRepository {
	// Todos os métodos já estão na CrudJpaRepository
}
