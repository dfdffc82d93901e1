package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

/**
 * JpaRepository da entidade {@link ParametroSituacaoDividaEntity}.
 */
@JArchJpaRepository
public class ParametroSituacaoDividaJpaRepository extends CrudJpaRepository<ParametroSituacaoDividaEntity> implements ParametroSituacaoDividaRepository {
}
