/*
 * Dependent-scoped activity search bean, configured by the package-level search annotations.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AtividadeCorporativoSearch extends Search<AtividadeCorporativoEntity> {

}
