/*
 * Gives ArquivoRepository its JPA implementation by inheriting the generic CrudJpaRepository
 * operations, with a new instance for each injection point.
 */
package br.com.mivalin.admfis.client.arquivo;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import javax.enterprise.context.Dependent;

@Dependent
@JArchJpaRepository
public class ArquivoJpaRepository extends CrudJpaRepository<ArquivoEntity> implements ArquivoRepository {
}
