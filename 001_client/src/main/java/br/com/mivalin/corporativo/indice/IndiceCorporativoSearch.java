/*
 * Index search bean; @Dependent creates one instance per injection point.
 */
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class IndiceCorporativoSearch extends Search<IndiceCorporativoEntity> {

}
