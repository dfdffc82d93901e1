/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.rest;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.util.ReflectionUtils;

import javax.enterprise.inject.spi.CDI;

/**
 * Base dos recursos REST de uma entidade E (anotados com @Path): da aos metodos do recurso o servico S e o
 * repositorio R da entidade, beans CDI achados pelos argumentos de tipo. F e a pesquisa da entidade.
 */
public abstract class BaseRest<E extends CrudMultiTenantEntity, S extends CrudService<E, R>, R extends CrudRepository<E>, F extends Search<E>> {

    private S service;

    @SuppressWarnings("unchecked")
    public S getService() {
        if (service == null) {
            service = (S) CDI.current().select(ReflectionUtils.getGenericClass(getClass(), 1)).get();
        }
        return service;
    }

    public R getRepository() {
        return getService().getRepository();
    }
}
