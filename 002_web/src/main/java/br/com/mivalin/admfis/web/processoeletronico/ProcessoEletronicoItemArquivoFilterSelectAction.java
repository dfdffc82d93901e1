/*
 * View-scoped selection controller for electronic-process item file entities; it adds nothing to
 * the inherited BaseFilterSelectController behavior.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProcessoEletronicoItemArquivoFilterSelectAction
		extends BaseFilterSelectController<ProcessoEletronicoItemArquivoEntity> {

}
