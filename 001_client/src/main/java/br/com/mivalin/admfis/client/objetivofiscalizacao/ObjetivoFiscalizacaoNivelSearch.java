/*
 * Search type for nivel rows in dependent scope, so each injection point gets its own instance.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ObjetivoFiscalizacaoNivelSearch extends Search<ObjetivoFiscalizacaoNivelEntity> {


}
