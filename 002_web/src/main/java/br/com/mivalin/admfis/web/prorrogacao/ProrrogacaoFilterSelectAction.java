/*
 * View-scoped filter-and-select controller for ProrrogacaoEntity, relying entirely on the
 * inherited BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProrrogacaoFilterSelectAction extends BaseFilterSelectController<ProrrogacaoEntity> {
}
