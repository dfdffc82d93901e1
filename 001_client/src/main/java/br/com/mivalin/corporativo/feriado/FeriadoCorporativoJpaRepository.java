/*
 * JPA implementation of FeriadoCorporativoRepository; every operation comes from the generic CRUD
 * base class.
 */
package br.com.mivalin.corporativo.feriado;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class FeriadoCorporativoJpaRepository extends CrudJpaRepository<FeriadoCorporativoEntity> implements FeriadoCorporativoRepository {
}
