/*
 * CRUD service for ParametroEntity that caches the parameter record in GlobalInformation. The
 * cache key includes the current multi-tenant value, so different tenant values use different
 * entries. getInstance resolves the service from the current CDI container.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.cdi.GlobalInformation;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

@JArchService
public class ParametroService extends CrudService<ParametroEntity, ParametroRepository> {
    @Inject
	private GlobalInformation globalInformation;

    public ParametroEntity get(){
        // A cache hit returns at once. A null entry, whether missing or stored as null, falls
        // through to a repository lookup on every call.
        ParametroEntity parametro = (ParametroEntity) globalInformation.get(getKey());
        if(parametro != null) {
            return parametro;
        }
        // An empty Optional becomes null, which is still written to the cache but does not stop
        // later calls from querying again.
        ParametroEntity retorno = getRepository()
                .buscaParametro()
                .orElse(null);
        globalInformation.set(getKey(), retorno);
        return retorno;
    }

    public static ParametroService getInstance() {
        return CDI.current().select(ParametroService.class).get();
    }

    private String getKey() {
        // The tenant value is read on each call, so the key follows whichever tenant is active at
        // that moment.
        return "globalInformation.parametro." + getMultiTenant()
                .get();
    }
}
