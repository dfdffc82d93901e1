/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An action of a list controller that opens the data screen of the row and there calls the data controller's
 * method nameMethodDataController (button labelButton). elRendered / elDisabled are EL expressions.
 */
@Repeatable(JArchDynamicShowDataControllers.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchDynamicShowDataController {

    String id();

    String labelMenu();

    String labelButton();

    String icon();

    String nameMethodDataController();

    String elRendered() default "";

    String elDisabled() default "";
}
