/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Pattern;

/**
 * Retira a mascara dos campos texto da entidade cujo valor e um numero formatado (CPF, CNPJ, CEP, inscricao,
 * processo: so digitos e os separadores . - / ( ) e espaco), deixando so os digitos.
 */
public final class RemoveMasksUtils {

    private static final Pattern MASCARADO = Pattern.compile("(?=.*\\d)(?=.*[.\\-/()])[\\d.\\-/() ]+");

    private RemoveMasksUtils() {
    }

    public static void removeMaskAllFields(Object entity) {
        if (entity == null) {
            return;
        }
        for (Class<?> classe = entity.getClass(); classe != null && classe != Object.class; classe = classe.getSuperclass()) {
            for (Field field : classe.getDeclaredFields()) {
                if (field.getType() != String.class || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    String valor = (String) field.get(entity);
                    if (valor != null && MASCARADO.matcher(valor.trim()).matches()) {
                        field.set(entity, valor.replaceAll("\\D", ""));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Nao foi possivel retirar a mascara de " + field.getName(), e);
                }
            }
        }
    }
}
