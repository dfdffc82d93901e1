/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * A numeric field that gets, on insert, the next number (greatest + 1) among the rows of its entity that have
 * the same values in fieldGroups; with changed it is also given on change (when still empty).
 * Of several rules the first (by priority) whose condition accepts the entity applies; the Predicate interface
 * itself (the default) accepts always. start names the IAutoIncrementStart giving the first number; the
 * interface itself (the default) starts at 1.
 */
@Repeatable(JArchAutoIncrement.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JArchAutoIncrement {

    int priority();

    @SuppressWarnings("rawtypes")
    Class<? extends Predicate> condition() default Predicate.class;

    Class<? extends IAutoIncrementStart> start() default IAutoIncrementStart.class;

    String[] fieldGroups() default {};

    boolean changed() default false;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface List {
        JArchAutoIncrement[] value();
    }
}
