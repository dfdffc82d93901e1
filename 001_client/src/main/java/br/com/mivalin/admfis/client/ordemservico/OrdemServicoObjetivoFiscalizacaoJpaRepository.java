/*
 * Gives OrdemServicoObjetivoFiscalizacaoRepository jarch's generic JPA CRUD implementation for
 * this entity, with no extra queries.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class OrdemServicoObjetivoFiscalizacaoJpaRepository
		extends CrudJpaRepository<OrdemServicoObjetivoFiscalizacaoEntity>
		implements OrdemServicoObjetivoFiscalizacaoRepository {

}
