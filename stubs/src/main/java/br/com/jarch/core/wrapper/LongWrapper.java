/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.wrapper;

import java.io.Serializable;
import java.util.Objects;

/**
 * Envolve um valor Long vindo de uma projecao JPQL (ex.: MAX(id)).
 */
public class LongWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long longValue;

    public LongWrapper(Long longValue) {
        this.longValue = longValue;
    }

    public Long getLongValue() {
        return longValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongWrapper && Objects.equals(longValue, ((LongWrapper) o).longValue);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(longValue);
    }

    @Override
    public String toString() {
        return String.valueOf(longValue);
    }
}
