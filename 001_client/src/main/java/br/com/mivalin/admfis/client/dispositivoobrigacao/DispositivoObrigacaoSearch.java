/*
 * Search component for obligations. The @Dependent scope gives every injection point its own
 * instance.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class DispositivoObrigacaoSearch extends Search<DispositivoObrigacaoEntity> {
}
