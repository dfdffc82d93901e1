/*
 * View-scoped selection controller for EquipeFiscalizacaoEntity that inherits everything from
 * BaseFilterSelectController, so this class only fixes the entity type.
 */
package br.com.mivalin.admfis.web.equipefiscalizacao;

import br.com.mivalin.admfis.client.equipefiscalizacao.EquipeFiscalizacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class EquipeFiscalizacaoFilterSelectAction extends BaseFilterSelectController<EquipeFiscalizacaoEntity> {
}
