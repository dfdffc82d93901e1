/*
 * Dependent-scoped search bean for SolicitacaoEntity that takes all its behaviour from Search.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class SolicitacaoSearch extends Search<SolicitacaoEntity> {

}
