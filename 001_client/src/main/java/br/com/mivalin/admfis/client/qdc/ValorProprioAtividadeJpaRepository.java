/*
 * JPA-backed implementation of ValorProprioAtividadeRepository, with every operation inherited
 * from CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ValorProprioAtividadeJpaRepository extends CrudJpaRepository<ValorProprioAtividadeEntity> implements ValorProprioAtividadeRepository {

}
