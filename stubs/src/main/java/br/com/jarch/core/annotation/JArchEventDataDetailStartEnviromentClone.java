/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Qualifier;

/** Fired by {@code CrudDataDetail} with the detail itself as payload when it starts the inclusion of a copy of a row (after the copy is made and tied to its master). */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.TYPE})
public @interface JArchEventDataDetailStartEnviromentClone {

    final class Literal extends AnnotationLiteral<JArchEventDataDetailStartEnviromentClone> implements JArchEventDataDetailStartEnviromentClone {

        private static final long serialVersionUID = 1L;

        public static final Literal INSTANCE = new Literal();
    }
}
