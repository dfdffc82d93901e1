/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.cdi;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ContextNotActiveException;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Valores do contexto corrente: os da sessao HTTP quando ha sessao, os da requisicao (EJB timer,
 * chamada assincrona) quando so ha requisicao, senao os da thread (job executor do Camunda).
 */
public final class ContextValues {

    private static final ThreadLocal<Map<String, Object>> THREAD_VALUES = ThreadLocal.withInitial(HashMap::new);

    private ContextValues() {
    }

    public static Map<String, Object> current() {
        if (isActive(SessionScoped.class)) {
            return CDI.current().select(SessionValues.class).get().getValues();
        }
        if (isActive(RequestScoped.class)) {
            return CDI.current().select(RequestValues.class).get().getValues();
        }
        return THREAD_VALUES.get();
    }

    private static boolean isActive(Class<? extends Annotation> scope) {
        try {
            BeanManager beanManager = CDI.current().getBeanManager();
            return beanManager.getContext(scope).isActive();
        } catch (ContextNotActiveException | IllegalStateException e) {
            return false;
        }
    }

    @SessionScoped
    public static class SessionValues implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        public Map<String, Object> getValues() {
            return values;
        }
    }

    @RequestScoped
    public static class RequestValues {
        private final Map<String, Object> values = new HashMap<>();

        public Map<String, Object> getValues() {
            return values;
        }
    }
}
