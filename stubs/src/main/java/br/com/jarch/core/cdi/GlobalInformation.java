/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.cdi;

import java.io.Serializable;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Named;

/**
 * Valores chave/valor guardados na sessao do usuario (ou no contexto corrente, fora de uma sessao).
 * Nas paginas: {@code #{globalInformation.get('textTitle')}}.
 */
@ApplicationScoped
@Named
public class GlobalInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String PREFIX = "jarch.globalInformation.";

    public static GlobalInformation getInstance() {
        return CDI.current().select(GlobalInformation.class).get();
    }

    public Object get(String key) {
        return ContextValues.current().get(PREFIX + key);
    }

    public void set(String key, Object value) {
        if (value == null) {
            ContextValues.current().remove(PREFIX + key);
        } else {
            ContextValues.current().put(PREFIX + key, value);
        }
    }
}
