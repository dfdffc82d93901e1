/*
 * Supplies the JPA implementation of the document repository interface, and inherits all its CRUD
 * behavior from the framework base class.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class OrdemServicoDocumentoJpaRepository extends CrudJpaRepository<OrdemServicoDocumentoEntity> implements OrdemServicoDocumentoRepository {
}
