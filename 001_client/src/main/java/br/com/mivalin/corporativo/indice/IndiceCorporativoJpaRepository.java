/*
 * JPA implementation of IndiceCorporativoRepository; all behaviour comes from the generic CRUD
 * base.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class IndiceCorporativoJpaRepository extends CrudJpaRepository<IndiceCorporativoEntity> implements IndiceCorporativoRepository {
}
