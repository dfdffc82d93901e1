/*
 * Session-scoped digital-certificate login controller. The inherited flow does all the work, and
 * this class only returns DSF_ADMFIS as its system identifier.
 */
package br.com.mivalin.admfis.web.login;

import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.faces.controller.LoginCertificadoDigitalBaseController;
import br.com.jarch.core.annotation.JArchSessionScoped;

@JArchSessionScoped
public class LoginCertificadoDigitalAction extends LoginCertificadoDigitalBaseController {

    @Override
    public String identificadorSistema() {
        return SistemaDsfType.DSF_ADMFIS.name();
    }
}
