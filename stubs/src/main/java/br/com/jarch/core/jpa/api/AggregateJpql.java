/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import java.util.function.UnaryOperator;

import javax.persistence.metamodel.Attribute;

/**
 * Funcao de agregacao usada no select de {@link ClientJpql}.
 */
public final class AggregateJpql {

    private final String function;
    private final String field;

    private AggregateJpql(String function, String field) {
        this.function = function;
        this.field = field;
    }

    public static AggregateJpql max(Attribute<?, ?> attribute) {
        return new AggregateJpql("MAX", attribute.getName());
    }

    public static AggregateJpql max(String field) {
        return new AggregateJpql("MAX", field);
    }

    String toJpql(UnaryOperator<String> resolvePath) {
        return function + "(" + resolvePath.apply(field) + ")";
    }

    String getField() {
        return field;
    }
}
