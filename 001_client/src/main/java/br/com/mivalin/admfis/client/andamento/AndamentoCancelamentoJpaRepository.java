/*
 * JArch CRUD repository for AndamentoCancelamentoEntity; all persistence behaviour is inherited
 * from CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class AndamentoCancelamentoJpaRepository extends CrudJpaRepository<AndamentoCancelamentoEntity> implements AndamentoCancelamentoRepository {
}
