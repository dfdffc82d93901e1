/*
 * Servlet session listener that logs when each HTTP session is created and destroyed, and gives
 * every new session a one-hour idle timeout.
 */
package br.com.mivalin.admfis.web.listener;

import br.com.jarch.util.LogUtils;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener
public class SessaoListener implements HttpSessionListener {

    /**
     * The timeout is set on each session as it is created, so it replaces the container's default
     * for that session only.
     */
    @Override
    public void sessionCreated(HttpSessionEvent se) {
        LogUtils.warning("INICIANDO SESSAO !!!");
        // 1 hora
        se.getSession().setMaxInactiveInterval(3_600);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        LogUtils.warning("FINALIZADO SESSAO !!!");
    }
}
