/*
 * View-scoped selection-dialog controller for IndiceCorporativoEntity, with searching and
 * selection left wholly to the inherited BaseFilterSelectController.
 */
package br.com.mivalin.faces.corporativo.indice;

import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class IndiceCorporativoFilterSelectController extends BaseFilterSelectController<IndiceCorporativoEntity> {

    private static final long serialVersionUID = 1L;
}
