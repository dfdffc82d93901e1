package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Search da entidade {@link ParametroSituacaoDividaEntity} para consulta de registros.
 */
@Dependent
public class ParametroSituacaoDividaSearch extends Search<ParametroSituacaoDividaEntity> {
}
