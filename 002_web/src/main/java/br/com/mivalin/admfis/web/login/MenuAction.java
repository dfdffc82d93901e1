/*
 * View-scoped menu controller that keeps the inherited menu behaviour unchanged and only
 * identifies the system as DSF_ADMFIS.
 */
package br.com.mivalin.admfis.web.login;

import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.faces.controller.MenuBaseController;
import br.com.jarch.core.annotation.JArchViewScoped;

@JArchViewScoped
public class MenuAction extends MenuBaseController {

    @Override
    public String identificadorSistema() {
        return SistemaDsfType.DSF_ADMFIS.name();
    }
}
