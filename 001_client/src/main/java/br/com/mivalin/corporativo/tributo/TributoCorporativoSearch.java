/*
 * Search component for TributoCorporativoEntity. @Dependent gives each injection point its own
 * instance.
 */
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class TributoCorporativoSearch extends Search<TributoCorporativoEntity> {

}
