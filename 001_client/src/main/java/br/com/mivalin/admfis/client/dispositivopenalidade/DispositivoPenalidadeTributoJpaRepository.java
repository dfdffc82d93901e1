/*
 * Concrete repository for penalty-tax links; all of its behaviour comes from the generic CRUD
 * base, with no custom queries.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class DispositivoPenalidadeTributoJpaRepository extends CrudJpaRepository<DispositivoPenalidadeTributoEntity> implements DispositivoPenalidadeTributoRepository {

}
