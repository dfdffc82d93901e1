/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import br.com.jarch.core.type.EntityGraphType;

/**
 * The named entity graph (and how it applies) used when the CRUD loads one entity for its data screen.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchEntityGraphLoadCrud {

    String name();

    EntityGraphType type();
}
