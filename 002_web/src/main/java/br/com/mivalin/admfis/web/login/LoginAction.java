/*
 * View-scoped login controller that keeps the inherited login flow unchanged and only supplies the
 * system identifier, which is the name of the DSF_ADMFIS constant.
 */
package br.com.mivalin.admfis.web.login;

import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.faces.controller.LoginBaseController;
import br.com.jarch.core.annotation.JArchViewScoped;

@JArchViewScoped
public class LoginAction extends LoginBaseController {

    @Override
    public String identificadorSistema() {
        return SistemaDsfType.DSF_ADMFIS.name();
    }
}
