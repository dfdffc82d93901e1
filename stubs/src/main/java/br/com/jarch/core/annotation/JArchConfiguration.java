/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Which generated screens an entity has: search filters, filter-selection (lookup) dialog, data-detail grid.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchConfiguration {

    boolean generateSearch() default true;

    boolean generateFilterSelection() default true;

    boolean generateDataDetail() default true;
}
