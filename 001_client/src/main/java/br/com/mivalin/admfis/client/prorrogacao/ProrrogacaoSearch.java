/*
 * Dependent-scoped search over ProrrogacaoEntity that adds nothing to the framework's generic
 * Search behaviour.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ProrrogacaoSearch extends Search<ProrrogacaoEntity> {
	
}
