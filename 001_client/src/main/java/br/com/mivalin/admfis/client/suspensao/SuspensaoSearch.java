/*
 * Dependent-scoped search over suspensions, inheriting all its behaviour from Search.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class SuspensaoSearch extends Search<SuspensaoEntity> {
}
