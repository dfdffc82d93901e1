/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.Attribute;
import javax.transaction.Transactional;

import org.hibernate.Session;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.BaseMultiTenantEntity;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.param.ParamFieldValues;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.JpaUtils;

/**
 * Repositorio JPA base: EntityManager da unidade "admfis" com o filtro {@code tenant} ligado, e as consultas
 * comuns montadas com {@link ClientJpql}. Roda em transacao para que o filtro e a sessao valham na consulta;
 * "nenhum" ou "mais de um" resultado nao condena a transacao (como no JPA).
 */
@Transactional(dontRollbackOn = {NoResultException.class, NonUniqueResultException.class})
public abstract class BaseDao<E extends BaseEntity> implements BaseRepository<E>, Serializable {

    private static final long serialVersionUID = 1L;

    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;

    private transient Class<E> classEntity;

    @Override
    public EntityManager getEntityManager() {
        Long tenant = MultiTenant.getInstance().get();
        if (tenant != null) {
            entityManager.unwrap(Session.class).enableFilter("tenant").setParameter("tenant", tenant);
        }
        return entityManager;
    }

    @Override
    public ClientJpql<E> getClientJpql() {
        return new ClientJpql<E>(getClassEntity()) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<E> getClassEntity() {
        if (classEntity == null) {
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                Type tipo = c.getGenericSuperclass();
                if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getActualTypeArguments()[0] instanceof Class) {
                    classEntity = (Class<E>) ((ParameterizedType) tipo).getActualTypeArguments()[0];
                    break;
                }
            }
            if (classEntity == null) {
                throw new IllegalStateException("Classe da entidade nao identificada em " + getClass().getName());
            }
        }
        return classEntity;
    }

    /** Busca pelo id; registro de outro tenant conta como inexistente (null). */
    @Override
    public E find(Long id) {
        return id == null ? null : doTenant(getEntityManager().find(getClassEntity(), id));
    }

    @Override
    public Optional<E> findAny(Long id) {
        return Optional.ofNullable(find(id));
    }

    @Override
    public E findWithFetchGraphBy(Long id, String nameGraph) {
        if (id == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        return doTenant(em.find(getClassEntity(), id, Map.of("javax.persistence.fetchgraph", em.getEntityGraph(nameGraph))));
    }

    @Override
    public E searchOneAndInitializeCollectionsBy(Long id) {
        E entity = find(id);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    @Override
    public List<E> searchAll() {
        return getClientJpql().collect().list();
    }

    @Override
    public List<E> searchAllBy(String field, Object value, FieldOrder... orders) {
        ClientJpql<E> client = getClientJpql();
        for (FieldOrder order : orders) {
            if (order.isAsc()) {
                client.orderByAsc(order.getField());
            } else {
                client.orderByDesc(order.getField());
            }
        }
        return client.where().equalsTo(field, value).collect().list();
    }

    @Override
    public List<E> searchAllBy(Attribute<?, ?> attribute, Object value) {
        return searchAllBy(attribute.getName(), value);
    }

    @Override
    public List<E> searchAllBy(ParamFieldValues paramFieldValues) {
        return paramFieldValues.where(getClientJpql().where()).collect().list();
    }

    /** O registro com o valor, null se nenhum; {@link NonUniqueResultException} se mais de um. */
    @Override
    public E searchOneBy(String field, Object value) {
        return umOuNenhum(searchAllBy(field, value));
    }

    @Override
    public E searchOneBy(Attribute<?, ?> attribute, Object value) {
        return searchOneBy(attribute.getName(), value);
    }

    @Override
    public E searchOneBy(ParamFieldValues paramFieldValues) {
        return umOuNenhum(searchAllBy(paramFieldValues));
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value) {
        return getClientJpql().where().equalsTo(field, value).collect().any();
    }

    @Override
    public Optional<E> searchAnyBy(Attribute<?, ?> attribute, Object value) {
        return searchAnyBy(attribute.getName(), value);
    }

    @Override
    public boolean existsBy(String field, Object value) {
        return getClientJpql().where().equalsTo(field, value).collect().exists();
    }

    @Override
    public boolean existsBy(Attribute<?, ?> attribute, Object value) {
        return existsBy(attribute.getName(), value);
    }

    @Override
    public boolean existsBy(ParamFieldValues paramFieldValues) {
        return paramFieldValues.where(getClientJpql().where()).collect().exists();
    }

    @Override
    public boolean exists() {
        return count() > 0;
    }

    @Override
    public long count() {
        return getClientJpql().collect().count();
    }

    private E umOuNenhum(List<E> lista) {
        if (lista.isEmpty()) {
            return null;
        }
        if (new LinkedHashSet<>(lista).size() > 1) {
            throw new NonUniqueResultException("Mais de um registro encontrado em " + getClassEntity().getSimpleName());
        }
        return lista.get(0);
    }

    /** A propria entidade, ou null quando ela e de outro tenant. */
    protected E doTenant(E entity) {
        Long tenant = MultiTenant.getInstance().get();
        if (entity instanceof BaseMultiTenantEntity && tenant != null
                && !tenant.equals(((BaseMultiTenantEntity) entity).getMultiTenantId())) {
            return null;
        }
        return entity;
    }
}
