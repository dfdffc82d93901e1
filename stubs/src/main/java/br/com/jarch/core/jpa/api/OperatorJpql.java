/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import br.com.jarch.core.crud.entity.BaseEntity;

/**
 * Ponto da clausula WHERE de {@link ClientJpql} depois de uma condicao: liga a proxima condicao
 * (AND/OR), fecha parenteses ou executa a consulta.
 */
public final class OperatorJpql<E extends BaseEntity> {

    private final ClientJpql<E> client;

    OperatorJpql(ClientJpql<E> client) {
        this.client = client;
    }

    public WhereJpql<E> and() {
        return and(true);
    }

    /** Liga com AND a proxima condicao efetivamente incluida, se {@code condition} for verdadeiro. */
    public WhereJpql<E> and(boolean condition) {
        client.connect(condition, "AND");
        return client.where();
    }

    public WhereJpql<E> or() {
        return or(true);
    }

    /** Liga com OR a proxima condicao efetivamente incluida, se {@code condition} for verdadeiro. */
    public WhereJpql<E> or(boolean condition) {
        client.connect(condition, "OR");
        return client.where();
    }

    public OperatorJpql<E> closeParenthesis() {
        client.closeParenthesis();
        return this;
    }

    public CollectorJpql<E> collect() {
        return client.collect();
    }
}
