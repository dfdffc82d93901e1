/*
 * View-scoped selection-dialog controller for ServicoCorporativoEntity, with searching and
 * selection left wholly to the inherited BaseFilterSelectController.
 */
package br.com.mivalin.faces.corporativo.atividade;

import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ServicoCorporativoFilterSelectController extends BaseFilterSelectController<ServicoCorporativoEntity> {

    private static final long serialVersionUID = 1L;
}
