/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.util;

import br.com.jarch.core.util.BundleUtils;

import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.primefaces.PrimeFaces;

/**
 * Retorno visual das acoes ao navegador.
 * <ul>
 * <li>"Header": mensagem no topo da pagina, as mensagens globais do JSF; o template mostra-as num
 * {@code <p:messages globalOnly="true">} com {@code <p:autoUpdate/>}, refeito a cada requisicao ajax.</li>
 * <li>"Body ... Redirect": a mensagem vai no Flash (sobrevive ao redirecionamento) e a pagina de destino a mostra.</li>
 * <li>"Process": o aviso de processamento do template, um componente PrimeFaces de widgetVar
 * {@value #WIDGET_PROCESS} (p:blockUI ou p:dialog).</li>
 * </ul>
 */
public final class JavaScriptUtils {

    public static final String WIDGET_PROCESS = "jarchProcess";

    private JavaScriptUtils() {
    }

    public static void execute(String script) {
        PrimeFaces.current().executeScript(script);
    }

    public static void showMessageHeaderError(String message) {
        JsfUtils.addMessage(FacesMessage.SEVERITY_ERROR, null, message);
    }

    public static void showMessageHeaderError(String title, String message) {
        JsfUtils.addMessage(FacesMessage.SEVERITY_ERROR, title, message);
    }

    public static void showMessageHeaderError(Throwable throwable) {
        showMessageHeaderError(JsfUtils.messageOf(throwable));
    }

    public static void showMessageHeaderWarning(String message) {
        JsfUtils.addMessage(FacesMessage.SEVERITY_WARN, null, message);
    }

    public static void showMessageHeaderSuccess(String title, String message) {
        JsfUtils.addMessage(FacesMessage.SEVERITY_INFO, title, message);
    }

    /** Retira as mensagens globais ja postas nesta requisicao: o topo da pagina volta vazio. */
    public static void hideMessageHeader() {
        Iterator<FacesMessage> mensagens = JsfUtils.facesContext().getMessages(null);
        while (mensagens.hasNext()) {
            mensagens.next();
            mensagens.remove();
        }
    }

    /** Esconde (true) ou mostra (false) o aviso de processamento. */
    public static void hideMessageProcess(boolean hide) {
        execute("if (PrimeFaces.widgets['" + WIDGET_PROCESS + "']) { PF('" + WIDGET_PROCESS + "')." + (hide ? "hide" : "show") + "(); }");
    }

    /** Tira a query string da barra de endereco, sem recarregar a pagina. */
    public static void removeQueryParamsUrl() {
        execute("window.history.replaceState(window.history.state, document.title, window.location.pathname);");
    }

    public static void showMessageBodySuccessRedirect(String url) {
        redirectWithMessage(url, FacesMessage.SEVERITY_INFO, null, BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"));
    }

    public static void showMessageBodyErrorRedirect(String url, String title, String message) {
        redirectWithMessage(url, FacesMessage.SEVERITY_ERROR, title, message);
    }

    private static void redirectWithMessage(String url, FacesMessage.Severity severity, String title, String message) {
        FacesContext context = JsfUtils.facesContext();
        JsfUtils.addMessage(severity, title, message);
        context.getExternalContext().getFlash().setKeepMessages(true);
        JsfUtils.redirect(url);
    }
}
