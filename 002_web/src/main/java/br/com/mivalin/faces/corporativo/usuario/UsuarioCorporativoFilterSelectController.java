/*
 * View-scoped selection-dialog controller for UsuarioCorporativoEntity, with searching and
 * selection left wholly to the inherited BaseFilterSelectController.
 */
package br.com.mivalin.faces.corporativo.usuario;

import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class UsuarioCorporativoFilterSelectController extends BaseFilterSelectController<UsuarioCorporativoEntity> {

    private static final long serialVersionUID = 1L;
}
