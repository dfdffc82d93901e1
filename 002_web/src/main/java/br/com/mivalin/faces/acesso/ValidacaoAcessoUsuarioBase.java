package br.com.mivalin.faces.acesso;

import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.faces.controller.LoginBaseController;
import br.com.mivalin.faces.controller.LoginCertificadoDigitalBaseController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;

/**
 * Validação de acesso de cada requisição JSF (PhaseListener, registrado no faces-config.xml): sem usuário logado,
 * vai para a página de login; página de funcionalidade não permitida ao usuário, volta às boas-vindas com
 * mensagem. As páginas de login e as que a subclasse libera ({@link #abortaValidacao(String)}) são públicas.
 */
public abstract class ValidacaoAcessoUsuarioBase implements PhaseListener {

    private static final long serialVersionUID = 1L;

    /** As de login e as respostas ao contribuinte (/paginas/, ex.: a ciência do AI/TCD pelo link recebido, sem login). */
    private static final List<String> PAGINAS_PUBLICAS = List.of(
            LoginBaseController.PAGINA_LOGIN,
            LoginCertificadoDigitalBaseController.PAGINA_LOGIN_CERTIFICADO_DIGITAL,
            "/paginas/");

    /** Nome do sistema (SistemaDsfType) no controle de acesso. */
    public abstract String identificadorSistema();

    /** Página liberada sem validação (além das de login). */
    public boolean abortaValidacao(String url) {
        return false;
    }

    @Override
    public PhaseId getPhaseId() {
        // After RESTORE_VIEW no page action has run yet, so a redirect here stops the request
        // before the page does anything.
        return PhaseId.RESTORE_VIEW;
    }

    @Override
    public void beforePhase(PhaseEvent event) {
        // a validação precisa da página restaurada
    }

    @Override
    public void afterPhase(PhaseEvent event) {
        FacesContext facesContext = event.getFacesContext();
        ExternalContext externalContext = facesContext.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) externalContext.getRequest();
        // Context-relative path. pathInfo is appended for prefix-mapped requests. The full url is
        // used only in logs and in abortaValidacao.
        String pagina = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
        String url = externalContext.getRequestContextPath() + pagina;

        // Prefix match: anything under "/paginas/" and any path starting with a login page path is
        // public.
        if (PAGINAS_PUBLICAS.stream().anyMatch(pagina::startsWith) || abortaValidacao(url)) {
            return;
        }

        // A null user means nobody has logged in during this session.
        UsuarioTO usuario = UserInformation.getInstance().get(UsuarioTO.class);
        if (usuario == null) {
            LogUtils.generate("Acesso sem usuário logado a " + url + ": redirecionado ao login");
            redireciona(facesContext, LoginBaseController.PAGINA_LOGIN);
            return;
        }

        // A logged-in user without permission goes to the welcome page with a message, not to
        // login.
        if (!AcessoService.getInstance().paginaPermitida(usuario, identificadorSistema(), pagina)) {
            LogUtils.warning("Acesso negado a " + url + " para " + usuario.getLogin());
            String texto = BundleUtils.messageBundle("message.acessoNaoPermitido");
            facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, texto, texto));
            // Keeps the message alive across the redirect, which is a new request.
            externalContext.getFlash().setKeepMessages(true);
            redireciona(facesContext, LoginBaseController.PAGINA_BEM_VINDO);
        }
    }

    private static void redireciona(FacesContext facesContext, String pagina) {
        try {
            facesContext.getExternalContext().redirect(facesContext.getExternalContext().getRequestContextPath() + pagina);
            // Ends the JSF lifecycle so the requested page is not rendered after the redirect.
            facesContext.responseComplete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
