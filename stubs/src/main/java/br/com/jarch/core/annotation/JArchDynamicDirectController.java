/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A controller method offered as an action (menu item / button) on each row or on the data screen; it is
 * called directly. elDisabled is an EL expression disabling it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JArchDynamicDirectController {

    String id();

    String labelMenu();

    String icon() default "";

    String elDisabled() default "";
}
