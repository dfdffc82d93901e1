/*
 * Logs a user in from the JSF form and shares its outcome with the rest of the request through the
 * MultiTenant and UserInformation singletons. entrar checks the fields, sets the tenant from the
 * server name and context path, authenticates and clears the password, then hands the user to
 * efetuaLogin. efetuaLogin renews the session id, registers the user, checks access to the
 * subclass's system, fires the after-login event and redirects to the welcome page. Any failure
 * after the tenant or user is set clears both again, so the request never keeps a half-done login.
 */
package br.com.mivalin.faces.controller;

import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.mivalin.core.annotation.DsfLoginEventAfter;
import br.com.mivalin.core.entity.IUsuario;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;

import java.io.Serializable;
import java.util.Optional;

import javax.enterprise.event.Event;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

/**
 * Entrada no sistema por login e senha (página {@value #PAGINA_LOGIN}): confere o usuário no cadastro corporativo,
 * torna corrente o tenant dele, guarda o usuário logado, dispara o evento {@link DsfLoginEventAfter} e vai para a
 * página de boas-vindas. Login ou senha errados: mensagem de erro, fica na página.
 */
public abstract class LoginBaseController implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String PAGINA_LOGIN = "/login/login.jsf";
    public static final String PAGINA_BEM_VINDO = "/login/bemVindo.jsf";

    @Inject
    @DsfLoginEventAfter
    private Event<IUsuario> eventoLoginAfter;

    private String login;
    private String senha;

    /** Nome do sistema (SistemaDsfType) no controle de acesso. */
    public abstract String identificadorSistema();

    public String entrar() {
        // Login is tested with isBlank but password only with isEmpty, so a password of spaces
        // goes to autentica; null keeps JSF on the same page.
        if (login == null || login.isBlank() || senha == null || senha.isEmpty()) {
            adicionaMensagemErro("message.informeLoginSenha");
            return null;
        }
        HttpServletRequest request = request();
        // The tenant must be current before autentica; on failure it is cleared again.
        AcessoService.getInstance().configuraTenantPelaUrl(request.getServerName(), request.getContextPath());
        Optional<UsuarioCorporativoEntity> usuario = AcessoService.getInstance().autentica(login, senha);
        // Cleared on both outcomes, so the typed password does not stay in the bean field.
        senha = null;
        if (usuario.isEmpty()) {
            MultiTenant.getInstance().set(null);
            adicionaMensagemErro("message.loginSenhaInvalido");
            return null;
        }
        return efetuaLogin(usuario.get());
    }

    /** Encerra a sessão do usuário e volta à página de login. */
    public String sair() {
        // The redirect makes the browser load the login page in a new request, after the session
        // is gone.
        FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
        return PAGINA_LOGIN + "?faces-redirect=true";
    }

    /** Registra o usuário autenticado como logado e dispara o evento de login; devolve a navegação. */
    protected String efetuaLogin(UsuarioCorporativoEntity usuario) {
        HttpServletRequest request = request();
        // getSession(true) guarantees a session exists, since changeSessionId throws
        // IllegalStateException without one; the new id means the id known before login does not
        // carry the logged session.
        request.getSession(true);
        request.changeSessionId();

        // The user is registered before the access check, which is why the rejection path has to
        // undo it.
        UsuarioTO usuarioTO = AcessoService.getInstance().registraUsuarioLogado(usuario);
        if (!AcessoService.getInstance().possuiAcesso(usuarioTO, identificadorSistema())) {
            desfazLogin();
            adicionaMensagemErro("message.usuarioSemAcessoSistema");
            return null;
        }

        try {
            // Observers get only id and login; an exception from any of them undoes the login and
            // shows its message, or the class name when the message is null.
            eventoLoginAfter.fire(new UsuarioLogado(usuarioTO.getId(), usuarioTO.getLogin()));
        } catch (RuntimeException e) {
            LogUtils.generate(e);
            desfazLogin();
            adicionaMensagemErroTexto(e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
            return null;
        }

        LogUtils.generate("Login de " + usuarioTO.getLogin() + " no tenant " + MultiTenant.getInstance().get());
        return PAGINA_BEM_VINDO + "?faces-redirect=true";
    }

    protected HttpServletRequest request() {
        return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    }

    protected void adicionaMensagemErro(String chave) {
        adicionaMensagemErroTexto(BundleUtils.messageBundle(chave));
    }

    private static void adicionaMensagemErroTexto(String texto) {
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, texto, texto));
    }

    /**
     * Only the user and tenant are cleared; the session stays, with its renewed id.
     */
    private static void desfazLogin() {
        UserInformation.getInstance().set(null);
        MultiTenant.getInstance().set(null);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    /** Usuário entregue aos observadores do evento de login. */
    private static final class UsuarioLogado implements IUsuario, Serializable {

        private static final long serialVersionUID = 1L;

        private final Long id;
        private final String login;

        private UsuarioLogado(Long id, String login) {
            this.id = id;
            this.login = login;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public String getLogin() {
            return login;
        }
    }
}
