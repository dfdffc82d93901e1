/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.util;

import br.com.jarch.core.crud.entity.BaseEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Version;

import org.hibernate.Hibernate;

/**
 * Copia de entidade para ser gravada como nova: sem id e versao; as referencias (ManyToOne, OneToOne) sao as mesmas;
 * os filhos das colecoes OneToMany sao copiados do mesmo modo, com a referencia ao pai apontando para a copia.
 */
public final class CloneEntityUtils {

    private CloneEntityUtils() {
    }

    public static Object clone(Object entity) {
        return clone(entity, new IdentityHashMap<>());
    }

    private static Object clone(Object entity, Map<Object, Object> clones) {
        if (entity == null) {
            return null;
        }
        Object origem = Hibernate.unproxy(entity);
        if (clones.containsKey(origem)) {
            return clones.get(origem);
        }
        try {
            var construtor = origem.getClass().getDeclaredConstructor();
            construtor.setAccessible(true);
            Object copia = construtor.newInstance();
            clones.put(origem, copia);
            for (Class<?> classe = origem.getClass(); classe != null && classe != Object.class; classe = classe.getSuperclass()) {
                for (Field field : classe.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Version.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object valor = field.get(origem);
                    if (valor instanceof Collection && field.isAnnotationPresent(OneToMany.class)) {
                        valor = cloneCollection((Collection<?>) valor, clones);
                    } else if (valor instanceof Collection) {
                        valor = newCollection((Collection<?>) valor, new ArrayList<>((Collection<?>) valor));
                    } else if (clones.containsKey(valor)) {
                        valor = clones.get(valor);
                    }
                    field.set(copia, valor);
                }
            }
            return copia;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Nao foi possivel copiar " + origem.getClass().getName(), e);
        }
    }

    private static Collection<Object> cloneCollection(Collection<?> colecao, Map<Object, Object> clones) {
        List<Object> itens = new ArrayList<>();
        for (Object item : colecao) {
            itens.add(Hibernate.unproxy(item) instanceof BaseEntity ? clone(item, clones) : item);
        }
        return newCollection(colecao, itens);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Collection<Object> newCollection(Collection<?> original, List<Object> itens) {
        if (original instanceof SortedSet) {
            TreeSet conjunto = new TreeSet(((SortedSet) original).comparator());
            conjunto.addAll(itens);
            return conjunto;
        }
        if (original instanceof Set) {
            return new LinkedHashSet<>(itens);
        }
        return itens;
    }
}
