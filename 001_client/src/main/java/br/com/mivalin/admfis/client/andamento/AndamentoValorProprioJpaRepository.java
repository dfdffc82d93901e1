/*
 * JPA repository for the own-value links, with all CRUD inherited from CrudJpaRepository and
 * marked for the framework by @JArchJpaRepository.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class AndamentoValorProprioJpaRepository extends CrudJpaRepository<AndamentoValorProprioEntity> implements AndamentoValorProprioRepository {

}
