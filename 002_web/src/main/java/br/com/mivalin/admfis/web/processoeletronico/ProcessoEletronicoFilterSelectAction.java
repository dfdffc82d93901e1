/*
 * View-scoped selection controller for electronic-process entities; it declares nothing of its own
 * and relies fully on BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProcessoEletronicoFilterSelectAction extends BaseFilterSelectController<ProcessoEletronicoEntity> {

}
