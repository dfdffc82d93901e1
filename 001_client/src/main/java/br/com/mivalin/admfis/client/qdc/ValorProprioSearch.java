/*
 * Framework search bean for own values, created anew for each injection point.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ValorProprioSearch extends Search<ValorProprioEntity> {

}
