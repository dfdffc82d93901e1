/*
 * JPA implementation of TributoCorporativoRepository. Every CRUD operation comes from
 * CrudJpaRepository typed to TributoCorporativoEntity, and nothing is added.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class TributoCorporativoJpaRepository extends CrudJpaRepository<TributoCorporativoEntity> implements TributoCorporativoRepository {
}
