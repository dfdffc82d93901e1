/*
 * View-scoped filter-select controller for RoteiroDocumentoEntity, with all behavior inherited
 * from BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroDocumentoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RoteiroDocumentoFilterSelectAction extends BaseFilterSelectController<RoteiroDocumentoEntity> {
}
