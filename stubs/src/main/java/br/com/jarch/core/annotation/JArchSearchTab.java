/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A tab of the search screen holding the filters on a detail entity (classEntity).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchTab {

    int order();

    Class<?> classEntity();

    JArchSearchField[] searchFields();

    JArchSearchFieldLookup[] searchFieldLookups() default {};
}
