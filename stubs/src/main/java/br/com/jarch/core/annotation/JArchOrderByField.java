/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One (nested) property of a JArchOrderBy, ascending unless desc.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface JArchOrderByField {

    String value();

    boolean desc() default false;
}
