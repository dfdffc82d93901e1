/*
 * Setup guard invoked by the list and task interceptors during a controller's post-construct
 * callback. If no RegraProdutividade rows exist, or no corporate user holds the manager cargo, it
 * sets a session flag and redirects to the welcome page instead of letting construction continue.
 * ListaParametroAction and ListaRegraProdutividadeAction, and their subclasses, are exempt, so
 * those screens can still be opened.
 */
package br.com.mivalin.admfis.web.interceptor;

import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeRepository;
import br.com.mivalin.admfis.web.parametro.ListaParametroAction;
import br.com.mivalin.admfis.web.regraprodutividade.ListaRegraProdutividadeAction;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.faces.util.JsfUtils;

import java.io.Serializable;

import javax.enterprise.context.Dependent;
import javax.interceptor.InvocationContext;

@Dependent
public class ConfiguracaoInicial implements Serializable {

    public void valida(InvocationContext context) throws Exception {
        // isAssignableFrom also matches subclasses of the two exempt controllers.
        boolean actionPermitida = ListaParametroAction.class.isAssignableFrom(context.getTarget().getClass()) || ListaRegraProdutividadeAction.class.isAssignableFrom(context.getTarget().getClass());
        // The rule check runs first, so when both setup items are missing only
        // messageSemRegraProdutividade is set.
        if (!actionPermitida && RegraProdutividadeRepository.getInstance().count() == 0) {
            JsfUtils.setAttributeSession("messageSemRegraProdutividade", true);
            JsfUtils.redirect("../login/bemVindo.jsf");
            // Returning without context.proceed() stops the interceptor chain, so the target's own
            // post-construct work does not run after the redirect.
            return;
        }

        // True when at least one corporate user has the cargo stored in the manager parameter.
        boolean existeUsuarioGestor = UsuarioCorporativoRepository.getInstance().existsBy(UsuarioCorporativoEntity_.cargo,
                ParametroCargoUsuarioGestor.getInstance().getValue());

        if (!actionPermitida && !existeUsuarioGestor) {
            JsfUtils.setAttributeSession("messageUsuarioGestor", true);
            JsfUtils.redirect("../login/bemVindo.jsf");
            return;
        }

        // Reached only for exempt controllers or when both checks pass.
        context.proceed();
    }
}
