/*
 * Dependent-scoped search bean for ObrigacaoAcessoriaEntity, with all of its logic inherited from
 * Search.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ObrigacaoAcessoriaSearch extends Search<ObrigacaoAcessoriaEntity> {

}
