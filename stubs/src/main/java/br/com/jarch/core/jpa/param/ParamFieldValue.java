/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.param;

import java.io.Serializable;

/**
 * Uma condicao campo/valor de {@link ParamFieldValues}: o campo e um caminho a partir da entidade ("ordemServico.codigo").
 */
public final class ParamFieldValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Condition {
        EQUAL, DIFFERENT, CONTAINS, LARGER_EQUAL, LESS_EQUAL
    }

    private final String field;
    private final Object value;
    private final Condition condition;

    ParamFieldValue(String field, Object value, Condition condition) {
        if (field == null || field.isBlank()) {
            throw new IllegalArgumentException("Campo da condicao vazio");
        }
        this.field = field;
        this.value = value;
        this.condition = condition;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    public Condition getCondition() {
        return condition;
    }
}
