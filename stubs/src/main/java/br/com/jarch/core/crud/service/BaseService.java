/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.service;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;

/**
 * Servico base: da acesso ao repositorio da entidade (bean CDI do tipo R), ao usuario logado e ao tenant.
 * Os metodos rodam em transacao.
 */
@Transactional
public abstract class BaseService<E extends BaseEntity, R extends BaseRepository<E>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Class<E> classEntity;

    private transient R repository;

    public R getRepository() {
        if (repository == null) {
            Class<R> classRepository = argumentoGenerico(1);
            repository = CDI.current().select(classRepository).get();
        }
        return repository;
    }

    public Class<E> getClassEntity() {
        if (classEntity == null) {
            classEntity = argumentoGenerico(0);
        }
        return classEntity;
    }

    public UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    public MultiTenant getMultiTenant() {
        return MultiTenant.getInstance();
    }

    @SuppressWarnings("unchecked")
    private <T> Class<T> argumentoGenerico(int indice) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type tipo = c.getGenericSuperclass();
            if (tipo instanceof ParameterizedType) {
                Type[] argumentos = ((ParameterizedType) tipo).getActualTypeArguments();
                if (argumentos.length > indice && argumentos[indice] instanceof Class) {
                    return (Class<T>) argumentos[indice];
                }
            }
        }
        throw new IllegalStateException("Tipo generico " + indice + " nao identificado em " + getClass().getName());
    }
}
