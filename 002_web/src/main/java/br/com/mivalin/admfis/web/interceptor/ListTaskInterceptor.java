/*
 * Interceptor for @JArchListTask beans that runs ConfiguracaoInicial.valida at post-construct.
 * With priority APPLICATION + 2, it runs after CrudListInterceptor when both bindings apply.
 */
package br.com.mivalin.admfis.web.interceptor;

import br.com.jarch.core.annotation.JArchListTask;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.annotation.Priority;
import javax.inject.Inject;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

@Interceptor
@JArchListTask
@Priority(Interceptor.Priority.APPLICATION + 2)
public class ListTaskInterceptor implements Serializable {

    @Inject
    private ConfiguracaoInicial configuracaoInicial;

    @PostConstruct
    public void interceptaPosConstruct(InvocationContext context) throws Exception {
        configuracaoInicial.valida(context);
    }

}
