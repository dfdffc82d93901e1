/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * O valor do campo nao pode se repetir em outro registro da entidade (no mesmo tenant).
 * {@link #message()} e a chave da mensagem (vazio: mensagem padrao com o rotulo do campo).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JArchValidExclusive {

    String message() default "";
}
