/*
 * Provides the JPA-backed repository for evaluations by inheriting every CRUD operation from the
 * generic base.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class AvaliacaoJpaRepository extends CrudJpaRepository<AvaliacaoEntity> implements AvaliacaoRepository {
}
