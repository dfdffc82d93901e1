/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A combo box filter of the search screen: its items come from the property fieldItems of the controller,
 * each shown by its property fieldShow.
 */
@Repeatable(JArchSearchFieldCombobox.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchFieldCombobox {

    String id() default "";

    Class<?> classEntity();

    String field();

    String label();

    String fieldItems();

    String fieldShow();

    int row();

    int column();

    int span() default 3;

    boolean hide() default false;

    boolean visibleCondition() default true;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        JArchSearchFieldCombobox[] value();
    }
}
