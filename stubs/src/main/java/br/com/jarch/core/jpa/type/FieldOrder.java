/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.type;

import java.io.Serializable;

import javax.persistence.metamodel.Attribute;

/**
 * Campo (caminho a partir da entidade raiz) e sentido de uma ordenacao.
 */
public final class FieldOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String field;
    private final boolean asc;

    private FieldOrder(String field, boolean asc) {
        if (field == null || field.isBlank()) {
            throw new IllegalArgumentException("Campo de ordenacao vazio");
        }
        this.field = field;
        this.asc = asc;
    }

    public static FieldOrder asc(String field) {
        return new FieldOrder(field, true);
    }

    public static FieldOrder asc(Attribute<?, ?> attribute) {
        return new FieldOrder(attribute.getName(), true);
    }

    public String getField() {
        return field;
    }

    public boolean isAsc() {
        return asc;
    }

    @Override
    public String toString() {
        return field + (asc ? " ASC" : " DESC");
    }
}
