package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Pesquisa {@link RegraProdutividadeItemEntity}
 */
@Dependent
public class RegraProdutividadeItemSearch extends Search<RegraProdutividadeItemEntity> {

}
