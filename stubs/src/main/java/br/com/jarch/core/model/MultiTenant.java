/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.model;

import br.com.jarch.core.cdi.ContextValues;

import java.io.Serializable;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;

/** Id do tenant (municipio cliente) corrente: na sessao HTTP, na requisicao (EJB) ou na thread (Camunda). */
@ApplicationScoped
public class MultiTenant implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY = "jarch.multiTenant";

    public static MultiTenant getInstance() {
        return CDI.current().select(MultiTenant.class).get();
    }

    public Long get() {
        return (Long) ContextValues.current().get(KEY);
    }

    public void set(Long id) {
        if (id == null) {
            ContextValues.current().remove(KEY);
        } else {
            ContextValues.current().put(KEY, id);
        }
    }
}
