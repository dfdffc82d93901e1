/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import javax.persistence.TypedQuery;

import org.hibernate.Hibernate;

/**
 * Inicializacao de associacoes lazy (Hibernate) e cache de consultas.
 */
public final class JpaUtils {

    private static final String HINT_CACHEABLE = "org.hibernate.cacheable";
    private static final String HINT_CACHE_REGION = "org.hibernate.cacheRegion";

    private JpaUtils() {
    }

    /** Inicializa o proxy ou a colecao lazy informada (nulo e ignorado). */
    public static void initialize(Object object) {
        if (object != null) {
            Hibernate.initialize(object);
        }
    }

    /** Inicializa todas as colecoes (e mapas) lazy declaradas na entidade e em suas superclasses. */
    public static void initializeCollectionLazy(Object entity) {
        if (entity == null) {
            return;
        }
        Object target = Hibernate.unproxy(entity);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())
                        && (Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) {
                    initialize(read(field, target));
                }
            }
        }
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
        }
    }

    public static boolean isCollectionInitialized(Object collection) {
        return Hibernate.isInitialized(collection);
    }

    public static boolean isObjectInitialize(Object object) {
        return Hibernate.isInitialized(object);
    }

    /** Marca a consulta para usar o cache de consultas do Hibernate. */
    public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
        query.setHint(HINT_CACHEABLE, Boolean.TRUE);
        return query;
    }

    /** Marca a consulta como cacheavel na regiao da entidade. */
    public static <T> TypedQuery<T> createQueryCache(Class<?> classEntity, TypedQuery<T> query) {
        forceCache(query);
        query.setHint(HINT_CACHE_REGION, classEntity.getName());
        return query;
    }
}
