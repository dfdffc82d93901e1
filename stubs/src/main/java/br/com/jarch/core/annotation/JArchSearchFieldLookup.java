/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A lookup filter of the search screen: the user picks an entity of classEntityLookup; the search filters by
 * field = picked entity or, when whereJpa is given, by that JPQL condition with the parameter :id.
 * classEntity Object.class means the entity of the enclosing JArchSearchTab.
 */
@Repeatable(JArchSearchFieldLookup.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchFieldLookup {

    String id() default "";

    Class<?> classEntity() default Object.class;

    String field() default "";

    String label();

    Class<?> classEntityLookup();

    String whereJpa() default "";

    int row();

    int column();

    int span() default 3;

    boolean hide() default false;

    boolean hideCode() default true;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        JArchSearchFieldLookup[] value();
    }
}
