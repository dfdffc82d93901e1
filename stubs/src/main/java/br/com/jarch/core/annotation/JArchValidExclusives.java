/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A combinacao dos valores dos campos nao pode se repetir em outro registro da entidade (no mesmo tenant).
 * Com {@link #ignoreNull()} a regra nao se aplica quando algum campo esta vazio; sem ele o vazio tambem conta.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchValidExclusives {

    String[] fields();

    boolean ignoreNull() default true;

    boolean caseSensitive() default true;

    String message() default "";
}
