/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A check box filter of the search screen: checked, it filters by field = true, or, when whereJpa is given,
 * adds that JPQL condition.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchFieldCheckbox {

    Class<?> classEntity();

    String field();

    String label();

    String whereJpa() default "";

    int row();

    int column();

    int span();
}
