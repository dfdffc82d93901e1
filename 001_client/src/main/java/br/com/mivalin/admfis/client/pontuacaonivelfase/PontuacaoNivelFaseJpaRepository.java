/*
 * Inherits all its persistence operations from CrudJpaRepository and adds no queries of its own.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class PontuacaoNivelFaseJpaRepository extends CrudJpaRepository<PontuacaoNivelFaseEntity>
    implements PontuacaoNivelFaseRepository {
}
