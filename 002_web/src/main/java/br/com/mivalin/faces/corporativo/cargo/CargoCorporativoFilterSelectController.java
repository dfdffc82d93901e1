/*
 * View-scoped selection-dialog controller for CargoCorporativoEntity, with searching and selection
 * left wholly to the inherited BaseFilterSelectController.
 */
package br.com.mivalin.faces.corporativo.cargo;

import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class CargoCorporativoFilterSelectController extends BaseFilterSelectController<CargoCorporativoEntity> {

    private static final long serialVersionUID = 1L;
}
