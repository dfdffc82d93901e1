/*
 * JPA-backed CRUD repository for objectives that implements ObjetivoFiscalizacaoRepository with
 * all of its behaviour inherited.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ObjetivoFiscalizacaoJpaRepository extends CrudJpaRepository<ObjetivoFiscalizacaoEntity> implements ObjetivoFiscalizacaoRepository {
}
