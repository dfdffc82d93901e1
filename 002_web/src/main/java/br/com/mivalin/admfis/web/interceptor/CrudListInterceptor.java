/*
 * Interceptor for beans annotated @JArchCrudList that hands their post-construct callback to
 * ConfiguracaoInicial.valida, with priority APPLICATION + 1.
 */
package br.com.mivalin.admfis.web.interceptor;

import br.com.jarch.core.annotation.JArchCrudList;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.annotation.Priority;
import javax.inject.Inject;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

@Interceptor
@JArchCrudList
@Priority(Interceptor.Priority.APPLICATION + 1)
public class CrudListInterceptor implements Serializable {

    @Inject
    private ConfiguracaoInicial configuracaoInicial;

    @PostConstruct
    public void interceptaPosConstruct(InvocationContext context) throws Exception {
        configuracaoInicial.valida(context);
    }

}
