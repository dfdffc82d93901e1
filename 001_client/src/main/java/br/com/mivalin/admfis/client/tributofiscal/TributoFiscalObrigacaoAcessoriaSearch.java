/*
 * Dependent-scoped search bean for link rows, with all behavior inherited from Search.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class TributoFiscalObrigacaoAcessoriaSearch extends Search<TributoFiscalObrigacaoAcessoriaEntity> {

}
