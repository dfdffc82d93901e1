/*
 * View-scoped filter-select controller for RoteiroTributoEntity, with all behavior inherited from
 * BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroTributoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RoteiroTributoFilterSelectAction extends BaseFilterSelectController<RoteiroTributoEntity> {
}
