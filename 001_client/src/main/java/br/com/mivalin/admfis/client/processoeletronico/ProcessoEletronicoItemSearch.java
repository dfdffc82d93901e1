/*
 * Search component for item entities, created anew for each injection point.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ProcessoEletronicoItemSearch extends Search<ProcessoEletronicoItemEntity> {
}
