/*
 * Dependent-scoped search bean for teams using the inherited Search unchanged.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class EquipeFiscalizacaoSearch extends Search<EquipeFiscalizacaoEntity> {
}
