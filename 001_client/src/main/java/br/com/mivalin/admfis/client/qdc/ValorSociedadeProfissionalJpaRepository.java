/*
 * JPA implementation of the ValorSociedadeProfissional repository, relying entirely on the
 * inherited generic CRUD operations.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ValorSociedadeProfissionalJpaRepository extends CrudJpaRepository<ValorSociedadeProfissionalEntity> implements ValorSociedadeProfissionalRepository {

}
