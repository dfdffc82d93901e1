package br.com.mivalin.admfis.client.qdc;

import java.time.YearMonth;
import java.util.Objects;

/**
 * Competência lida numa consulta JPQL; igual por valor, para juntar as competências num conjunto.
 */
public class YearMonthWrapper {

    private final YearMonth value;

    public YearMonthWrapper(YearMonth value) {
        this.value = value;
    }

    public YearMonth getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof YearMonthWrapper && Objects.equals(value, ((YearMonthWrapper) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
