/*
 * View-scoped filter-select controller for RoteiroEntity, with all behavior inherited from
 * BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RoteiroFilterSelectAction extends BaseFilterSelectController<RoteiroEntity> {
}
