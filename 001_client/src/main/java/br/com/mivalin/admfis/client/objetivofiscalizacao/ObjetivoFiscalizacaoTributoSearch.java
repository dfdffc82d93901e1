/*
 * Dependent-scoped search bean for ObjetivoFiscalizacaoTributoEntity; all of its search behaviour
 * comes from the generic Search base.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ObjetivoFiscalizacaoTributoSearch extends Search<ObjetivoFiscalizacaoTributoEntity> {

}
