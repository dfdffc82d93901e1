/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A controller method returning a StreamedContent, offered as a download action on each row.
 * elRendered is an EL expression showing it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JArchDynamicDownload {

    String id();

    String labelMenu();

    String icon() default "";

    String elRendered() default "";
}
