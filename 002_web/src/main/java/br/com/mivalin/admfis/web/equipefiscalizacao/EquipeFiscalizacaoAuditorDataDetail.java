/*
 * Dependent-scoped CrudDataDetail for EquipeFiscalizacaoAuditorEntity that adds no behaviour and
 * only gives the generic type a concrete bean class.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoAuditorEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class EquipeFiscalizacaoAuditorDataDetail extends CrudDataDetail<EquipeFiscalizacaoAuditorEntity> {

}
