/*
 * CRUD JPA repository for RoteiroTributoEntity; all operations are inherited from
 * CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class RoteiroTributoJpaRepository extends CrudJpaRepository<RoteiroTributoEntity> implements RoteiroTributoRepository {

}
