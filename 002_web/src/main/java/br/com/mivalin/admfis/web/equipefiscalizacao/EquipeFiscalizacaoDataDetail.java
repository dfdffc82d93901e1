/*
 * Dependent-scoped CrudDataDetail bound to EquipeFiscalizacaoEntity that declares no members and
 * relies entirely on the inherited behaviour.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class EquipeFiscalizacaoDataDetail extends CrudDataDetail<EquipeFiscalizacaoEntity> {

}
