/*
 * Search holder for ImpugnacaoTaskBean; all behaviour comes from the generic Search.
 */
package br.com.mivalin.admfis.client.task;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ImpugnacaoTaskBeanSearch extends Search<ImpugnacaoTaskBean> {

}
