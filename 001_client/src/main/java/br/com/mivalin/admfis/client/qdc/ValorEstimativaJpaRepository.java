/*
 * JPA-backed implementation of ValorEstimativaRepository, with every operation inherited from
 * CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ValorEstimativaJpaRepository extends CrudJpaRepository<ValorEstimativaEntity> implements ValorEstimativaRepository {

}
