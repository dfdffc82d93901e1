/*
 * Search type for productivity entries. It adds nothing to JArch's generic Search, and @Dependent
 * gives each injection its own instance.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ProdutividadeLancamentoSearch
        extends Search<ProdutividadeLancamentoEntity> {

}
