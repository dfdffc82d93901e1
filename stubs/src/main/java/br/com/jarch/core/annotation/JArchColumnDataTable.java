/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

import br.com.jarch.core.type.FieldType;

/**
 * A column of the data table of an entity. enable names a Supplier&lt;Boolean&gt; deciding whether the column
 * exists at all; the Supplier interface itself (the default) means always.
 */
@Repeatable(JArchColumnDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchColumnDataTable {

    Class<?> classEntity();

    String field();

    String title();

    FieldType type();

    int width() default 100;

    boolean visible() default true;

    @SuppressWarnings("rawtypes")
    Class<? extends Supplier> enable() default Supplier.class;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        JArchColumnDataTable[] value();
    }
}
