/*
 * Dependent-scoped cargo search bean, configured by package-level annotations.
 */
package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class CargoCorporativoSearch extends Search<CargoCorporativoEntity> {

}
