/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;

/**
 * A filter field of the search screen of an entity (on the entity's package or on a controller).
 * classEntity Object.class means the entity of the enclosing JArchSearchTab; empty id means the field itself.
 */
@Repeatable(JArchSearchField.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchField {

    String id() default "";

    Class<?> classEntity() default Object.class;

    String field();

    String label();

    FieldType type();

    ConditionSearchType condition() default ConditionSearchType.EQUAL;

    int row() default 1;

    int column() default 1;

    int span() default 3;

    boolean hide() default false;

    boolean visibleCondition() default true;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        JArchSearchField[] value();
    }
}
