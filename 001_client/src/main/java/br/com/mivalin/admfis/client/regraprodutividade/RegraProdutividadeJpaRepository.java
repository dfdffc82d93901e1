package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

/**
 * Repositório de {@link RegraProdutividadeEntity}
 *
 */
@JArchJpaRepository
public class RegraProdutividadeJpaRepository
        extends CrudJpaRepository<RegraProdutividadeEntity>
        implements RegraProdutividadeRepository {

}
