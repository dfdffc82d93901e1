/*
 * JPA repository for PapelTrabalhoEntity with only the CRUD operations inherited from the
 * framework base.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class PapelTrabalhoJpaRepository extends CrudJpaRepository<PapelTrabalhoEntity>
        implements PapelTrabalhoRepository {

}
