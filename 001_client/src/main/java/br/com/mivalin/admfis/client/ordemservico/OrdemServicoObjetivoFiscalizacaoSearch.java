/*
 * Dependent-scoped jarch search over OrdemServicoObjetivoFiscalizacaoEntity, using only the
 * inherited behaviour.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class OrdemServicoObjetivoFiscalizacaoSearch extends Search<OrdemServicoObjetivoFiscalizacaoEntity> {

}
