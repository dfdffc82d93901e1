/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import java.util.Map;

import javax.persistence.metamodel.Attribute;

import br.com.jarch.core.crud.entity.BaseEntity;

/**
 * Ponto da clausula WHERE de {@link ClientJpql} que espera uma condicao. Campos em texto sao caminhos a partir
 * da entidade raiz ("ordemServico.sujeitoPassivo"); as variantes com {@code boolean} so incluem a condicao quando
 * ele e verdadeiro.
 */
public final class WhereJpql<E extends BaseEntity> {

    private final ClientJpql<E> client;

    WhereJpql(ClientJpql<E> client) {
        this.client = client;
    }

    public WhereJpql<E> openParenthesis() {
        client.openParenthesis();
        return this;
    }

    public OperatorJpql<E> equalsTo(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), "=", value);
    }

    public OperatorJpql<E> equalsTo(String field, Object value) {
        return client.compare(true, client.path(field), "=", value);
    }

    public OperatorJpql<E> equalsTo(Class<?> classField, Object value) {
        return client.compare(true, client.path(classField), "=", value);
    }

    public OperatorJpql<E> equalsTo(boolean condition, Attribute<?, ?> attribute, Object value) {
        return client.compare(condition, client.path(attribute), "=", value);
    }

    public OperatorJpql<E> equalsTo(boolean condition, String field, Object value) {
        return client.compare(condition, client.path(field), "=", value);
    }

    public OperatorJpql<E> notEqualsTo(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), "<>", value);
    }

    public OperatorJpql<E> notEqualsTo(String field, Object value) {
        return client.compare(true, client.path(field), "<>", value);
    }

    public OperatorJpql<E> notEqualsTo(Class<?> classField, Object value) {
        return client.compare(true, client.path(classField), "<>", value);
    }

    public OperatorJpql<E> notEqualsTo(boolean condition, Attribute<?, ?> attribute, Object value) {
        return client.compare(condition, client.path(attribute), "<>", value);
    }

    public OperatorJpql<E> notEqualsTo(boolean condition, String field, Object value) {
        return client.compare(condition, client.path(field), "<>", value);
    }

    /** Colecao: IN; texto: LIKE (com % nas pontas se o texto nao tiver %); outro valor: igualdade. */
    public OperatorJpql<E> contains(Attribute<?, ?> attribute, Object value) {
        return client.contains(client.path(attribute), false, value);
    }

    public OperatorJpql<E> contains(String field, Object value) {
        return client.contains(client.path(field), false, value);
    }

    /** Colecao: NOT IN; texto: NOT LIKE; outro valor: diferenca. */
    public OperatorJpql<E> notContains(Attribute<?, ?> attribute, Object value) {
        return client.contains(client.path(attribute), true, value);
    }

    public OperatorJpql<E> notContains(String field, Object value) {
        return client.contains(client.path(field), true, value);
    }

    public OperatorJpql<E> greaterThan(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), ">", value);
    }

    public OperatorJpql<E> greaterThan(String field, Object value) {
        return client.compare(true, client.path(field), ">", value);
    }

    public OperatorJpql<E> greaterOrEqualsThan(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), ">=", value);
    }

    public OperatorJpql<E> greaterOrEqualsThan(String field, Object value) {
        return client.compare(true, client.path(field), ">=", value);
    }

    public OperatorJpql<E> lessThan(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), "<", value);
    }

    public OperatorJpql<E> lessThan(String field, Object value) {
        return client.compare(true, client.path(field), "<", value);
    }

    public OperatorJpql<E> lessOrEqualsThan(Attribute<?, ?> attribute, Object value) {
        return client.compare(true, client.path(attribute), "<=", value);
    }

    public OperatorJpql<E> lessOrEqualsThan(String field, Object value) {
        return client.compare(true, client.path(field), "<=", value);
    }

    public OperatorJpql<E> between(Attribute<?, ?> attribute, Object start, Object end) {
        return client.condition(true, client.path(attribute) + " BETWEEN " + client.bind(start) + " AND " + client.bind(end));
    }

    public OperatorJpql<E> isNull(Attribute<?, ?> attribute) {
        return client.condition(true, client.path(attribute) + " IS NULL");
    }

    public OperatorJpql<E> isNotNull(Attribute<?, ?> attribute) {
        return client.condition(true, client.path(attribute) + " IS NOT NULL");
    }

    /** Existe o registro associado (ou algum item da colecao). */
    public OperatorJpql<E> exists(Attribute<?, ?> attribute) {
        return client.condition(true, "EXISTS (FROM " + client.path(attribute) + ")");
    }

    public OperatorJpql<E> notExists(Attribute<?, ?> attribute) {
        return client.condition(true, "NOT EXISTS (FROM " + client.path(attribute) + ")");
    }

    /** Trecho JPQL livre; pode usar o alias da entidade (nome da entidade) e os aliases dos joins. */
    public OperatorJpql<E> jpql(String jpql) {
        return client.condition(true, "(" + jpql + ")");
    }

    public OperatorJpql<E> jpql(boolean condition, String jpql) {
        return client.condition(condition, "(" + jpql + ")");
    }

    /** Trecho JPQL livre com parametros nomeados (":nome"). */
    public OperatorJpql<E> jpql(String jpql, Map<String, ?> parameters) {
        client.bindAll(parameters);
        return client.condition(true, "(" + jpql + ")");
    }
}
