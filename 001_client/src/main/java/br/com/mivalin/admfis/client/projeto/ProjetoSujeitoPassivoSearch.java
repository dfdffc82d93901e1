/*
 * Dependent-scoped search bean for ProjetoSujeitoPassivoEntity that adds nothing to the inherited
 * Search behaviour.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ProjetoSujeitoPassivoSearch extends Search<ProjetoSujeitoPassivoEntity> {

}
