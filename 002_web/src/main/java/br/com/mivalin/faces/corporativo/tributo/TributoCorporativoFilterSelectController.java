/*
 * View-scoped selection-dialog controller for TributoCorporativoEntity, with searching and
 * selection left wholly to the inherited BaseFilterSelectController.
 */
package br.com.mivalin.faces.corporativo.tributo;

import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class TributoCorporativoFilterSelectController extends BaseFilterSelectController<TributoCorporativoEntity> {

    private static final long serialVersionUID = 1L;
}
