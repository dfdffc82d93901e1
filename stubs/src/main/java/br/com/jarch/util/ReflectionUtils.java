/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Declared fields of the class (or of the object's class); with superClasses also those of its superclasses,
     * with ignoreStatic without the static ones.
     */
    public static List<Field> getListFields(Object objetoOuClasse, boolean superClasses, boolean ignoreStatic) {
        Class<?> classe = objetoOuClasse instanceof Class ? (Class<?>) objetoOuClasse : objetoOuClasse.getClass();
        List<Field> campos = new ArrayList<>();
        for (Class<?> atual = classe; atual != null && atual != Object.class; atual = superClasses ? atual.getSuperclass() : null) {
            for (Field campo : atual.getDeclaredFields()) {
                if (!campo.isSynthetic() && !(ignoreStatic && Modifier.isStatic(campo.getModifiers()))) {
                    campos.add(campo);
                }
            }
        }
        return campos;
    }

    public static <T> T getValueByField(Object objeto, Field campo, Class<T> tipo) {
        try {
            campo.setAccessible(true);
            return tipo.cast(campo.get(objeto));
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Value of the field by name; a dotted name (a.b.c) goes through the nested objects. */
    public static Object getValueByName(Object objeto, String nome) {
        Object valor = objeto;
        for (String parte : nome.split("\\.")) {
            if (valor == null) {
                return null;
            }
            valor = getValueByField(valor, findField(valor.getClass(), parte), Object.class);
        }
        return valor;
    }

    public static void setValue(Object objeto, Field campo, Object valor) {
        try {
            campo.setAccessible(true);
            campo.set(objeto, valor);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Class given as the index-th type argument of the nearest generic superclass. */
    public static Class<?> getGenericClass(Class<?> classe, int indice) {
        for (Class<?> atual = classe; atual != null && atual != Object.class; atual = atual.getSuperclass()) {
            Type tipo = atual.getGenericSuperclass();
            if (tipo instanceof ParameterizedType) {
                Type argumento = ((ParameterizedType) tipo).getActualTypeArguments()[indice];
                if (argumento instanceof Class) {
                    return (Class<?>) argumento;
                }
                if (argumento instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argumento).getRawType();
                }
            }
        }
        throw new IllegalArgumentException("Classe genérica não encontrada em " + classe.getName());
    }

    private static Field findField(Class<?> classe, String nome) {
        for (Class<?> atual = classe; atual != null; atual = atual.getSuperclass()) {
            try {
                return atual.getDeclaredField(nome);
            } catch (NoSuchFieldException ex) {
                // procura na superclasse
            }
        }
        throw new IllegalArgumentException("Campo " + nome + " não encontrado em " + classe.getName());
    }
}
