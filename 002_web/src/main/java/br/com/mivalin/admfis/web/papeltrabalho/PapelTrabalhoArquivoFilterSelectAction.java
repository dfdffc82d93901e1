/*
 * View-scoped filter-selection controller for PapelTrabalhoArquivoEntity, adding nothing to the
 * inherited BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.papeltrabalho;

import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class PapelTrabalhoArquivoFilterSelectAction extends BaseFilterSelectController<PapelTrabalhoArquivoEntity> {

}
