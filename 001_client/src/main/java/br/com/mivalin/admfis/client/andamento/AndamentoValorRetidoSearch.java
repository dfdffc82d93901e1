/*
 * Search over the withheld-value links; @Dependent gives each injection point its own instance.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AndamentoValorRetidoSearch extends Search<AndamentoValorRetidoEntity> {

}
