/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import javax.persistence.Entity;

/**
 * Trechos de JPQL a partir da classe da entidade. O alias da entidade e o nome dado em
 * {@code @Entity(name = ...)} ou, sem nome, o nome simples da classe sem o sufixo "Entity" e com inicial minuscula.
 */
public final class JpqlUtils {

    private JpqlUtils() {
    }

    public static String selectCount(Class<?> classEntity) {
        return "SELECT COUNT(" + alias(classEntity) + ")";
    }

    public static String from(Class<?> classEntity) {
        return "FROM " + entityName(classEntity) + " " + alias(classEntity);
    }

    public static String entityName(Class<?> classEntity) {
        Entity entity = classEntity.getAnnotation(Entity.class);
        if (entity != null && !entity.name().isBlank()) {
            return entity.name();
        }
        return classEntity.getSimpleName();
    }

    public static String alias(Class<?> classEntity) {
        Entity entity = classEntity.getAnnotation(Entity.class);
        if (entity != null && !entity.name().isBlank()) {
            return entity.name();
        }
        String name = classEntity.getSimpleName();
        if (name.endsWith("Entity") && name.length() > "Entity".length()) {
            name = name.substring(0, name.length() - "Entity".length());
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
