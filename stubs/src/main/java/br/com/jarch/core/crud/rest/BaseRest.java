/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.rest;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Base dos recursos REST de uma entidade E (anotados com @Path): da aos metodos do recurso o servico S e o
 * repositorio R da entidade, beans CDI achados pelos argumentos de tipo. F e a pesquisa da entidade.
 * Responde {@code GET {id}} com os atributos simples da entidade do tenant corrente em JSON (404 quando nao ha).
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

    @GET
    @Path("{id:\\d+}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response get(@PathParam("id") Long id) {
        E entity = getRepository().find(id);
        if (entity == null) {
            return Response.status(Response.Status.NOT_FOUND).build();
        }
        return Response.ok(JsonUtils.toJson(atributosSimples(entity)), MediaType.APPLICATION_JSON).build();
    }

    /** Os atributos basicos (colunas, sem as associacoes) da entidade, pelo metamodelo JPA. */
    private Map<String, Object> atributosSimples(E entity) {
        Map<String, Object> atributos = new LinkedHashMap<>();
        for (SingularAttribute<? super E, ?> atributo : getRepository().getEntityManager().getMetamodel()
                .entity(getRepository().getClassEntity()).getSingularAttributes()) {
            if (atributo.getPersistentAttributeType() == Attribute.PersistentAttributeType.BASIC) {
                atributos.put(atributo.getName(), valor(entity, atributo.getJavaMember()));
            }
        }
        return atributos;
    }

    private static Object valor(Object entity, Member membro) {
        try {
            if (membro instanceof Field) {
                Field campo = (Field) membro;
                campo.setAccessible(true);
                return campo.get(entity);
            }
            Method metodo = (Method) membro;
            metodo.setAccessible(true);
            return metodo.invoke(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Atributo ilegivel: " + membro, e);
        }
    }
}
