/*
 * Dependent-scoped search bean for rule items.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class RegraReincidenciaItemSearch extends Search<RegraReincidenciaItemEntity> {
}
