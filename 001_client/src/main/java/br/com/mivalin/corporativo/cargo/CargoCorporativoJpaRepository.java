/*
 * JPA-backed repository for cargo rows; every operation comes from the inherited
 * CrudJpaRepository.
 */
package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class CargoCorporativoJpaRepository extends CrudJpaRepository<CargoCorporativoEntity> implements CargoCorporativoRepository {
}
