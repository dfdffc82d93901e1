/*
 * Plugs LogEnvioEntity into the inherited JArch JPA CRUD implementation, adding no queries of its
 * own.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class LogEnvioJpaRepository extends CrudJpaRepository<LogEnvioEntity> implements LogEnvioRepository {

}
