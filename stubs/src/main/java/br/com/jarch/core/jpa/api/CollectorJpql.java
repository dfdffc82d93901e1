/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import br.com.jarch.core.crud.entity.BaseEntity;

/**
 * Executa a consulta montada em {@link ClientJpql}. Com {@code select(...)} cada linha vira a classe pedida
 * (a entidade, se nenhuma): valor unico do mesmo tipo, construtor com as colunas na ordem, ou construtor vazio
 * e atributos preenchidos pelo nome da coluna (ou pela ordem de declaracao).
 */
public final class CollectorJpql<E extends BaseEntity> {

    private final ClientJpql<E> client;

    CollectorJpql(ClientJpql<E> client) {
        this.client = client;
    }

    public List<E> list() {
        return list(client.getClassEntity());
    }

    public <T> List<T> list(Class<T> classResult) {
        return rows(null, classResult);
    }

    public Set<E> set() {
        return new LinkedHashSet<>(list());
    }

    public <T> Set<T> set(Class<T> classResult) {
        return new LinkedHashSet<>(list(classResult));
    }

    /** O unico resultado; {@link NoResultException} se nao houver, {@link NonUniqueResultException} se houver mais de um. */
    public E single() {
        return single(client.getClassEntity());
    }

    public <T> T single(Class<T> classResult) {
        List<T> result = list(classResult);
        if (result.isEmpty()) {
            throw new NoResultException("Nenhum registro encontrado em " + client.getClassEntity().getSimpleName());
        }
        if (new LinkedHashSet<>(result).size() > 1) {
            throw new NonUniqueResultException("Mais de um registro encontrado em " + client.getClassEntity().getSimpleName());
        }
        return result.get(0);
    }

    public Optional<E> any() {
        return any(client.getClassEntity());
    }

    public <T> Optional<T> any(Class<T> classResult) {
        // com fetch de colecoes o limite iria para a memoria: busca tudo e fica com o primeiro
        List<T> result = rows(client.hasJoins() ? null : 1, classResult);
        return result.isEmpty() ? Optional.empty() : Optional.ofNullable(result.get(0));
    }

    public Long count() {
        return ((Number) client.createQuery(true, null).getSingleResult()).longValue();
    }

    public boolean exists() {
        return count() > 0;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> rows(Integer limit, Class<T> classResult) {
        List<Object> rows = client.createQuery(false, limit).getResultList();
        if (!client.hasProjection() && classResult.isAssignableFrom(client.getClassEntity())) {
            return (List<T>) rows;
        }
        return rows.stream().map(row -> toResult(row, classResult)).collect(Collectors.toCollection(ArrayList::new));
    }

    private <T> T toResult(Object row, Class<T> classResult) {
        Object[] values = row instanceof Object[] ? (Object[]) row : new Object[] {row};
        if (values.length == 1) {
            if (values[0] == null) {
                return null;
            }
            if (accepts(classResult, values[0])) {
                return classResult.cast(adapt(classResult, values[0]));
            }
        }
        try {
            for (Constructor<?> constructor : classResult.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == values.length && accepts(constructor.getParameterTypes(), values)) {
                    constructor.setAccessible(true);
                    Object[] arguments = new Object[values.length];
                    for (int i = 0; i < values.length; i++) {
                        arguments[i] = adapt(constructor.getParameterTypes()[i], values[i]);
                    }
                    return classResult.cast(constructor.newInstance(arguments));
                }
            }
            Constructor<T> constructor = classResult.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            List<Field> fields = fields(classResult);
            List<String> names = client.getSelectNames();
            for (int i = 0; i < values.length; i++) {
                String name = i < names.size() ? names.get(i) : null;
                Field field = fields.stream().filter(f -> f.getName().equals(name)).findFirst()
                        .orElse(i < fields.size() ? fields.get(i) : null);
                if (field == null) {
                    throw new IllegalStateException("Coluna " + (i + 1) + " sem atributo em " + classResult.getName());
                }
                set(result, field, values[i]);
            }
            return result;
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Nao foi possivel montar " + classResult.getName() + " com o resultado da consulta", e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void set(Object target, Field field, Object value) throws IllegalAccessException, InvocationTargetException {
        String setter = "set" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(setter) && method.getParameterCount() == 1 && accepts(method.getParameterTypes()[0], value)) {
                    method.setAccessible(true);
                    method.invoke(target, adapt(method.getParameterTypes()[0], value));
                    return;
                }
            }
        }
        field.setAccessible(true);
        field.set(target, adapt(field.getType(), value));
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        for (int i = 0; i < types.length; i++) {
            if (!accepts(types[i], values[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean accepts(Class<?> type, Object value) {
        Class<?> boxed = box(type);
        if (value == null) {
            return !type.isPrimitive();
        }
        return boxed.isInstance(value) || value instanceof Number && Number.class.isAssignableFrom(boxed) && boxed != Number.class;
    }

    private static Object adapt(Class<?> type, Object value) {
        Class<?> boxed = box(type);
        if (!(value instanceof Number) || boxed.isInstance(value)) {
            return value;
        }
        Number number = (Number) value;
        if (boxed == Long.class) {
            return number.longValue();
        }
        if (boxed == Integer.class) {
            return number.intValue();
        }
        if (boxed == Short.class) {
            return number.shortValue();
        }
        if (boxed == Byte.class) {
            return number.byteValue();
        }
        if (boxed == Double.class) {
            return number.doubleValue();
        }
        if (boxed == Float.class) {
            return number.floatValue();
        }
        if (boxed == BigInteger.class) {
            return new BigDecimal(number.toString()).toBigInteger();
        }
        if (boxed == BigDecimal.class) {
            return new BigDecimal(number.toString());
        }
        return value;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
