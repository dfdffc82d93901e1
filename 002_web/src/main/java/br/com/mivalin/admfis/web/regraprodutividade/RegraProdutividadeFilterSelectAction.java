/*
 * View-scoped filter and selection controller for productivity rules, with every behavior
 * inherited from BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RegraProdutividadeFilterSelectAction extends BaseFilterSelectController<RegraProdutividadeEntity> {
}
