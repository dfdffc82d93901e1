/*
 * Dependent-scoped search over ParametroEntity that adds nothing to the generic Search behavior.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ParametroSearch extends Search<ParametroEntity> {

}
