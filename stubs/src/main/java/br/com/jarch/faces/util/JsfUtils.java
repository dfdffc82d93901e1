/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.util;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.exception.BaseException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/** Atalhos sobre o FacesContext da requisicao JSF corrente: parametros, URL, sessao, redirecionamento e mensagens. */
public final class JsfUtils {

    private JsfUtils() {
    }

    static FacesContext facesContext() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null) {
            throw new IllegalStateException("Sem requisição JSF ativa");
        }
        return context;
    }

    private static ExternalContext externalContext() {
        return facesContext().getExternalContext();
    }

    private static HttpServletRequest request() {
        return (HttpServletRequest) externalContext().getRequest();
    }

    public static String getParameterRequest(String name) {
        return externalContext().getRequestParameterMap().get(name);
    }

    /** Parametro da requisicao; ausente ou em branco: o valor padrao. */
    public static String getParameterRequest(String name, String defaultValue) {
        String value = getParameterRequest(name);
        return value == null || value.isBlank() ? defaultValue : value;
    }

    /**
     * Query string da pagina: a da requisicao; num postback (cuja URL de acao nao a leva) a da pagina de onde
     * o formulario veio (cabecalho Referer). Null quando nao ha.
     */
    public static String getQueryString() {
        String query = request().getQueryString();
        if ((query == null || query.isBlank()) && facesContext().isPostback()) {
            String referer = request().getHeader("Referer");
            if (referer != null) {
                try {
                    query = new URI(referer).getRawQuery();
                } catch (URISyntaxException e) {
                    query = referer.contains("?") ? referer.substring(referer.indexOf('?') + 1) : null;
                }
            }
        }
        return query == null || query.isBlank() ? null : query;
    }

    /** URL da requisicao, sem a query string. */
    public static String getUrl() {
        return request().getRequestURL().toString();
    }

    /** Caminho no disco de uma pasta da aplicacao web (ex.: "relatorios"). */
    public static String getPath(String folder) {
        return externalContext().getRealPath(folder.startsWith("/") ? folder : "/" + folder);
    }

    /**
     * Redireciona o navegador (tambem em requisicao ajax) e encerra a resposta JSF. Com uma tarefa do fluxo em curso no
     * contexto (BpmService), a pagina da aplicacao para onde se vai leva o seu taskId: segue na tarefa, enquanto uma
     * lista aberta sem ele (pelo menu) fica fora dela (CrudListController).
     */
    public static void redirect(String url) {
        try {
            externalContext().redirect(comTarefaDoContexto(url));
            facesContext().responseComplete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String comTarefaDoContexto(String url) {
        BpmService bpm = BpmService.getInstance();
        if (url.contains("://") || url.matches(".*[?&]taskId=.*") || !bpm.isTaskContext() || bpm.isCompletedTaskContext()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "taskId=" + bpm.getTaskContext().get().getId();
    }

    public static void responseComplete() {
        facesContext().responseComplete();
    }

    public static void setAttributeSession(String name, Object value) {
        externalContext().getSessionMap().put(name, value);
    }

    public static void addMessageError(String message) {
        addMessage(FacesMessage.SEVERITY_ERROR, null, message);
    }

    public static void addMessageError(Throwable throwable) {
        addMessageError(messageOf(throwable));
    }

    public static void addMessageInfo(String message) {
        addMessage(FacesMessage.SEVERITY_INFO, null, message);
    }

    static void addMessage(FacesMessage.Severity severity, String title, String message) {
        String summary = title == null || title.isBlank() ? message : title;
        facesContext().addMessage(null, new FacesMessage(severity, summary, message));
    }

    /** Texto de uma excecao para o usuario: a mensagem da excecao de negocio (JARCH) mais interna, ou a da propria. */
    static String messageOf(Throwable throwable) {
        String message = null;
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof BaseException && t.getMessage() != null) {
                message = t.getMessage();
            }
        }
        if (message == null) {
            message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getSimpleName();
        }
        return message;
    }
}
