/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CloneBeanUtils {

    private CloneBeanUtils() {
    }

    /** Copies every readable property of origin to the writable property of the same name and type on destination. */
    public static void clone(Object origin, Object destination) {
        if (origin == null || destination == null) {
            return;
        }
        try {
            for (PropertyDescriptor leitura : Introspector.getBeanInfo(origin.getClass()).getPropertyDescriptors()) {
                Method getter = leitura.getReadMethod();
                if (getter == null || "class".equals(leitura.getName())) {
                    continue;
                }
                Method setter = setter(destination.getClass(), leitura.getName());
                if (setter != null && setter.getParameterTypes()[0].isAssignableFrom(leitura.getPropertyType())) {
                    setter.invoke(destination, getter.invoke(origin));
                }
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException ex) {
            throw new IllegalStateException("Erro ao clonar " + origin.getClass().getName(), ex);
        }
    }

    private static Method setter(Class<?> classe, String propriedade) throws IntrospectionException {
        for (PropertyDescriptor escrita : Introspector.getBeanInfo(classe).getPropertyDescriptors()) {
            if (escrita.getName().equals(propriedade)) {
                return escrita.getWriteMethod();
            }
        }
        return null;
    }
}
