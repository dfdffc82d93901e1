/*
 * View-scoped filter-and-select controller for EquipeFiscalizacaoAuditorEntity; all behaviour is
 * inherited unchanged from BaseFilterSelectController, and the class only fixes the entity type.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoAuditorEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class EquipeFiscalizacaoAuditorFilterSelectAction extends BaseFilterSelectController<EquipeFiscalizacaoAuditorEntity> {

}
