/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A combo box filter whose items are the constants of classEnum (from the controller's property fieldItems,
 * shown by fieldShow); the chosen constant gives the JPQL condition through its property fieldCommandJpa.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchFieldComboboxCommandJpa {

    String id();

    Class<?> classEntity();

    Class<? extends Enum<?>> classEnum();

    String label();

    String fieldItems();

    String fieldShow();

    String fieldCommandJpa();

    int row();

    int column();

    int span();
}
