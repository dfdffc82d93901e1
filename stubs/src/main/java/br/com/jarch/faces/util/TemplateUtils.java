/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.util;

/**
 * Partes do template escondidas na pagina corrente: o template so mostra o cabecalho quando
 * {@code #{not requestScope.jarchHideHeader}} e o menu quando {@code #{not requestScope.jarchHideNav}}.
 */
public final class TemplateUtils {

    public static final String HIDE_HEADER = "jarchHideHeader";
    public static final String HIDE_NAV = "jarchHideNav";

    private TemplateUtils() {
    }

    public static void hideHeader() {
        JsfUtils.facesContext().getExternalContext().getRequestMap().put(HIDE_HEADER, Boolean.TRUE);
    }

    public static void hideNav() {
        JsfUtils.facesContext().getExternalContext().getRequestMap().put(HIDE_NAV, Boolean.TRUE);
    }
}
