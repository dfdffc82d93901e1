/*
 * JPA repository for recidivism rules; all CRUD behaviour comes from CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class RegraReincidenciaJpaRepository
        extends CrudJpaRepository<RegraReincidenciaEntity>
        implements RegraReincidenciaRepository {
}
