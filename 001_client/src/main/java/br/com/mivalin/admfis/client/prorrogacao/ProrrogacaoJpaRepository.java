package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

/**
 * JPA implementation of ProrrogacaoRepository. All CRUD behaviour is inherited.
 */
@JArchJpaRepository
public class ProrrogacaoJpaRepository extends CrudJpaRepository<ProrrogacaoEntity> implements ProrrogacaoRepository {
	// Todos os métodos já estão na CrudJpaRepository
}
