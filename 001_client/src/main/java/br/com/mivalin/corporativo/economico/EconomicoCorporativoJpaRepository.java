/*
 * CDI-managed JPA implementation of EconomicoCorporativoRepository; every operation comes from
 * CrudJpaRepository and nothing is added.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class EconomicoCorporativoJpaRepository extends CrudJpaRepository<EconomicoCorporativoEntity> implements EconomicoCorporativoRepository {
}
