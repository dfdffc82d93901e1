/*
 * Dependent-scoped search bean for team-auditor rows, adding nothing to the inherited Search.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class EquipeFiscalizacaoAuditorSearch extends Search<EquipeFiscalizacaoAuditorEntity> {
}
