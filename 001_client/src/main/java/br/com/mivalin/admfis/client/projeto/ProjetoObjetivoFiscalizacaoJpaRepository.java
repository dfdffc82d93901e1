/*
 * JPA-backed implementation of ProjetoObjetivoFiscalizacaoRepository, with every CRUD operation
 * inherited from CrudJpaRepository for the link entity.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ProjetoObjetivoFiscalizacaoJpaRepository extends CrudJpaRepository<ProjetoObjetivoFiscalizacaoEntity> implements ProjetoObjetivoFiscalizacaoRepository {

}
