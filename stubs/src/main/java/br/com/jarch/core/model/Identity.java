/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.model;

import java.io.Serializable;
import java.util.Objects;

/** Base dos objetos de lista (projecoes) identificados pelo id */
public abstract class Identity implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Long getId();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || getId() == null) {
            return false;
        }
        return getId().equals(((Identity) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), getId());
    }
}
