/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.api;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;

import org.hibernate.Session;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.BaseMultiTenantEntity;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.JpqlUtils;

/**
 * Construtor fluente de consultas JPQL sobre uma entidade:
 * {@code select/fetchJoin/orderBy... .where().equalsTo(...).and()... .collect().list()}.
 * A entidade raiz recebe como alias o nome da entidade ({@code @Entity(name = "auditor")} -> {@code FROM auditor auditor}).
 * A consulta roda no EntityManager do CDI com o filtro Hibernate {@code tenant} ligado para o tenant corrente.
 */
public class ClientJpql<E extends BaseEntity> {

    private static final String PARAMETER = "jpqlParam";
    private static final String PARAMETER_TENANT = "jpqlTenant";

    private final Class<E> classEntity;
    private final String alias;
    private final Set<String> aliases = new HashSet<>();
    private final List<String> selects = new ArrayList<>();
    private final List<String> selectNames = new ArrayList<>();
    private final List<String[]> joins = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private final List<String> conditions = new ArrayList<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private String pendingOperator;
    private Integer maxResults;
    private boolean cacheable;
    private String entityGraph;

    protected ClientJpql(Class<E> classEntity) {
        this.classEntity = classEntity;
        this.alias = JpqlUtils.alias(classEntity);
        this.aliases.add(alias);
    }

    public ClientJpql<E> select(String... fields) {
        for (String field : fields) {
            addSelect(path(field), field);
        }
        return this;
    }

    public ClientJpql<E> select(Attribute<?, ?>... attributes) {
        for (Attribute<?, ?> attribute : attributes) {
            addSelect(path(attribute), attribute.getName());
        }
        return this;
    }

    public ClientJpql<E> select(AggregateJpql aggregate) {
        addSelect(aggregate.toJpql(this::path), aggregate.getField());
        return this;
    }

    public ClientJpql<E> fetchJoin(Attribute<?, ?> attribute) {
        return join("JOIN", alias, attribute, null);
    }

    public ClientJpql<E> fetchJoin(Attribute<?, ?> attribute, AliasJpql aliasJoin) {
        return join("JOIN", alias, attribute, aliasJoin);
    }

    public ClientJpql<E> fetchJoin(AliasJpql aliasFrom, Attribute<?, ?> attribute) {
        return join("JOIN", aliasFrom.getAlias(), attribute, null);
    }

    public ClientJpql<E> fetchJoin(AliasJpql aliasFrom, Attribute<?, ?> attribute, AliasJpql aliasJoin) {
        return join("JOIN", aliasFrom.getAlias(), attribute, aliasJoin);
    }

    public ClientJpql<E> fetchLeftJoin(Attribute<?, ?> attribute) {
        return join("LEFT JOIN", alias, attribute, null);
    }

    public ClientJpql<E> fetchLeftJoin(Attribute<?, ?> attribute, AliasJpql aliasJoin) {
        return join("LEFT JOIN", alias, attribute, aliasJoin);
    }

    public ClientJpql<E> fetchLeftJoin(AliasJpql aliasFrom, Attribute<?, ?> attribute) {
        return join("LEFT JOIN", aliasFrom.getAlias(), attribute, null);
    }

    public ClientJpql<E> fetchLeftJoin(AliasJpql aliasFrom, Attribute<?, ?> attribute, AliasJpql aliasJoin) {
        return join("LEFT JOIN", aliasFrom.getAlias(), attribute, aliasJoin);
    }

    public ClientJpql<E> orderByAsc(Attribute<?, ?> attribute) {
        orders.add(path(attribute) + " ASC");
        return this;
    }

    public ClientJpql<E> orderByAsc(String field) {
        orders.add(path(field) + " ASC");
        return this;
    }

    public ClientJpql<E> orderByDesc(Attribute<?, ?> attribute) {
        orders.add(path(attribute) + " DESC");
        return this;
    }

    public ClientJpql<E> orderByDesc(String field) {
        orders.add(path(field) + " DESC");
        return this;
    }

    public ClientJpql<E> setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    /** Usa o cache de consultas do Hibernate. */
    public ClientJpql<E> cacheable() {
        this.cacheable = true;
        return this;
    }

    /** Carrega as associacoes do {@code @NamedEntityGraph} informado. */
    public ClientJpql<E> entityGraph(String nameEntityGraph) {
        this.entityGraph = nameEntityGraph;
        return this;
    }

    public WhereJpql<E> where() {
        return new WhereJpql<>(this);
    }

    public CollectorJpql<E> collect() {
        return new CollectorJpql<>(this);
    }

    // ---- montagem ---------------------------------------------------------------------------------------------

    private void addSelect(String expression, String field) {
        selects.add(expression);
        String name = field.trim();
        name = name.matches("[\\w.]+") ? name.substring(name.lastIndexOf('.') + 1) : null;
        selectNames.add(name);
    }

    private ClientJpql<E> join(String type, String from, Attribute<?, ?> attribute, AliasJpql aliasJoin) {
        joins.add(new String[] {type, from + "." + attribute.getName(), aliasJoin == null ? null : aliasJoin.getAlias()});
        if (aliasJoin != null) {
            aliases.add(aliasJoin.getAlias());
        }
        return this;
    }

    /** Caminho JPQL de um campo: expressoes e caminhos iniciados por um alias ficam como estao, o resto parte da raiz. */
    String path(String field) {
        String text = field.trim();
        if (!text.matches("[\\w.]+")) {
            return text;
        }
        String first = text.contains(".") ? text.substring(0, text.indexOf('.')) : text;
        if (aliases.contains(first) && findField(classEntity, first) == null) {
            return text;
        }
        return alias + "." + text;
    }

    String path(Attribute<?, ?> attribute) {
        return alias + "." + attribute.getName();
    }

    /** A propria entidade raiz, ou o atributo da raiz cujo tipo e a classe informada. */
    String path(Class<?> classField) {
        if (classField.isAssignableFrom(classEntity)) {
            return alias;
        }
        for (Class<?> c = classEntity; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (classField.isAssignableFrom(field.getType())) {
                    return alias + "." + field.getName();
                }
            }
        }
        throw new IllegalArgumentException(classEntity.getSimpleName() + " nao possui atributo do tipo " + classField.getSimpleName());
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    String bind(Object value) {
        String name = PARAMETER + (parameters.size() + 1);
        parameters.put(name, value);
        return ":" + name;
    }

    void bindAll(Map<String, ?> values) {
        parameters.putAll(values);
    }

    OperatorJpql<E> condition(boolean apply, String condition) {
        if (apply) {
            addConnector();
            conditions.add(condition);
        }
        return new OperatorJpql<>(this);
    }

    OperatorJpql<E> compare(boolean apply, String path, String operator, Object value) {
        if (!apply) {
            return new OperatorJpql<>(this);
        }
        boolean equality = "=".equals(operator) || "<>".equals(operator);
        if (equality && value instanceof Collection) {
            return in(path, "<>".equals(operator), (Collection<?>) value);
        }
        if (equality && value == null) {
            return condition(true, path + ("=".equals(operator) ? " IS NULL" : " IS NOT NULL"));
        }
        if (equality && value instanceof BaseEntity && ((BaseEntity) value).getId() == null) {
            // entidade ainda nao persistida: nenhum registro e igual a ela
            return condition(true, "=".equals(operator) ? "1 = 0" : "1 = 1");
        }
        return condition(true, path + " " + operator + " " + bind(value));
    }

    OperatorJpql<E> contains(String path, boolean negate, Object value) {
        if (value instanceof Collection) {
            return in(path, negate, (Collection<?>) value);
        }
        if (value instanceof CharSequence) {
            String text = value.toString();
            return condition(true, path + (negate ? " NOT LIKE " : " LIKE ") + bind(text.contains("%") ? text : "%" + text + "%"));
        }
        return compare(true, path, negate ? "<>" : "=", value);
    }

    private OperatorJpql<E> in(String path, boolean negate, Collection<?> values) {
        if (values.isEmpty()) {
            return condition(true, negate ? "1 = 1" : "1 = 0");
        }
        return condition(true, path + (negate ? " NOT IN (" : " IN (") + bind(values) + ")");
    }

    void connect(boolean apply, String operator) {
        if (apply) {
            pendingOperator = operator;
        }
    }

    void openParenthesis() {
        addConnector();
        conditions.add("(");
    }

    void closeParenthesis() {
        pendingOperator = null;
        if (!conditions.isEmpty() && "(".equals(last())) {
            removeEmptyGroup();
        } else {
            conditions.add(")");
        }
    }

    private void addConnector() {
        if (!conditions.isEmpty() && !"(".equals(last())) {
            conditions.add(pendingOperator == null ? "AND" : pendingOperator);
        }
        pendingOperator = null;
    }

    private String last() {
        return conditions.get(conditions.size() - 1);
    }

    private void removeEmptyGroup() {
        conditions.remove(conditions.size() - 1);
        if (!conditions.isEmpty() && ("AND".equals(last()) || "OR".equals(last()))) {
            conditions.remove(conditions.size() - 1);
        }
    }

    private String whereClause() {
        List<String> tokens = new ArrayList<>(conditions);
        while (!tokens.isEmpty() && "(".equals(tokens.get(tokens.size() - 1))) {
            tokens.remove(tokens.size() - 1);
            if (!tokens.isEmpty() && ("AND".equals(tokens.get(tokens.size() - 1)) || "OR".equals(tokens.get(tokens.size() - 1)))) {
                tokens.remove(tokens.size() - 1);
            }
        }
        long open = tokens.stream().filter("("::equals).count() - tokens.stream().filter(")"::equals).count();
        StringBuilder where = new StringBuilder(String.join(" ", tokens));
        for (long i = 0; i < open; i++) {
            where.append(')');
        }
        return where.toString();
    }

    String buildJpql(boolean count, boolean tenantCondition) {
        boolean projection = !selects.isEmpty();
        StringBuilder jpql = new StringBuilder("SELECT ");
        if (count) {
            jpql.append("COUNT(").append(joins.isEmpty() ? "" : "DISTINCT ").append(alias).append(')');
        } else if (projection) {
            jpql.append(String.join(", ", selects));
        } else {
            jpql.append(joins.isEmpty() ? "" : "DISTINCT ").append(alias);
        }
        jpql.append(" FROM ").append(JpqlUtils.entityName(classEntity)).append(' ').append(alias);
        boolean fetch = !count && !projection;
        for (String[] join : joins) {
            jpql.append(' ').append(join[0]).append(fetch ? " FETCH " : " ").append(join[1]);
            if (join[2] != null) {
                jpql.append(' ').append(join[2]);
            }
        }
        String where = whereClause();
        if (tenantCondition) {
            where = alias + ".multiTenantId = :" + PARAMETER_TENANT + (where.isEmpty() ? "" : " AND (" + where + ")");
        }
        if (!where.isEmpty()) {
            jpql.append(" WHERE ").append(where);
        }
        if (!count && !orders.isEmpty()) {
            jpql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        return jpql.toString();
    }

    // ---- execucao ---------------------------------------------------------------------------------------------

    Query createQuery(boolean count, Integer limit) {
        EntityManager entityManager = CDI.current().select(EntityManager.class).get();
        Long tenant = MultiTenant.getInstance().get();
        if (tenant != null) {
            entityManager.unwrap(Session.class).enableFilter("tenant").setParameter("tenant", tenant);
        }
        boolean tenantCondition = tenant != null && BaseMultiTenantEntity.class.isAssignableFrom(classEntity);
        Query query = entityManager.createQuery(buildJpql(count, tenantCondition));
        parameters.forEach(query::setParameter);
        if (tenantCondition) {
            query.setParameter(PARAMETER_TENANT, tenant);
        }
        if (!count) {
            Integer max = limit != null && (maxResults == null || limit < maxResults) ? limit : maxResults;
            if (max != null) {
                query.setMaxResults(max);
            }
            if (entityGraph != null) {
                query.setHint("javax.persistence.loadgraph", entityManager.getEntityGraph(entityGraph));
            }
            if (selects.isEmpty() && !joins.isEmpty()) {
                query.setHint("hibernate.query.passDistinctThrough", Boolean.FALSE);
            }
        }
        if (cacheable) {
            query.setHint("org.hibernate.cacheable", Boolean.TRUE);
        }
        return query;
    }

    Class<E> getClassEntity() {
        return classEntity;
    }

    boolean hasProjection() {
        return !selects.isEmpty();
    }

    boolean hasJoins() {
        return !joins.isEmpty();
    }

    List<String> getSelectNames() {
        return selectNames;
    }
}
