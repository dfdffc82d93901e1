package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

/**
 * Repositório de {@link RegraProdutividadeItemEntity}
 *
 */
@JArchJpaRepository
public class RegraProdutividadeItemJpaRepository
        extends CrudJpaRepository<RegraProdutividadeItemEntity>
        implements RegraProdutividadeItemRepository {

}
