/*
 * JPA implementation of EstadoCorporativoRepository, inheriting every CRUD operation from the
 * generic base with no state-specific query.
 */
package br.com.mivalin.corporativo.estado;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class EstadoCorporativoJpaRepository extends CrudJpaRepository<EstadoCorporativoEntity> implements EstadoCorporativoRepository {
}
