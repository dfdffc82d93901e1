/*
 * View-scoped selection controller for electronic-process item entities; its whole behavior comes
 * from BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProcessoEletronicoItemFilterSelectAction
		extends BaseFilterSelectController<ProcessoEletronicoItemEntity> {

}
