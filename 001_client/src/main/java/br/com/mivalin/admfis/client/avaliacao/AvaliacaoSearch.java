/*
 * Search component for evaluations, created per injection point, inheriting all its behavior.
 */
package br.com.mivalin.admfis.client.avaliacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AvaliacaoSearch extends Search<AvaliacaoEntity> {
}
