/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.ManagedType;
import javax.persistence.metamodel.Metamodel;
import javax.transaction.Transactional;

import org.hibernate.Session;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.persister.entity.EntityPersister;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.BaseMultiTenantEntity;
import br.com.jarch.core.annotation.JArchEntityGraphSearchList;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.crud.search.ISearch;
import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.param.ParamFieldValues;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.util.JpaUtils;

/**
 * Repositorio JPA base: EntityManager da unidade "admfis" com o filtro {@code tenant} ligado, e as consultas
 * comuns montadas com {@link ClientJpql}. Roda em transacao para que o filtro e a sessao valham na consulta;
 * "nenhum" ou "mais de um" resultado nao condena a transacao (como no JPA).
 */
@Transactional(dontRollbackOn = {NoResultException.class, NonUniqueResultException.class})
public abstract class BaseDao<E extends BaseEntity> implements BaseRepository<E>, Serializable {

    private static final long serialVersionUID = 1L;

    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;

    private transient Class<E> classEntity;

    @Override
    public EntityManager getEntityManager() {
        Long tenant = MultiTenant.getInstance().get();
        if (tenant != null) {
            entityManager.unwrap(Session.class).enableFilter("tenant").setParameter("tenant", tenant);
        }
        return entityManager;
    }

    @Override
    public ClientJpql<E> getClientJpql() {
        return new ClientJpql<E>(getClassEntity()) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<E> getClassEntity() {
        if (classEntity == null) {
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                Type tipo = c.getGenericSuperclass();
                if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getActualTypeArguments()[0] instanceof Class) {
                    classEntity = (Class<E>) ((ParameterizedType) tipo).getActualTypeArguments()[0];
                    break;
                }
            }
            if (classEntity == null) {
                throw new IllegalStateException("Classe da entidade nao identificada em " + getClass().getName());
            }
        }
        return classEntity;
    }

    /** Busca pelo id; registro de outro tenant conta como inexistente (null). */
    @Override
    public E find(Long id) {
        return id == null ? null : doTenant(carrega(id, Map.of()));
    }

    /**
     * {@code em.find} com as dicas dadas. Quando falta o registro de uma associacao obrigatoria carregada junto (ex.: o
     * sujeito passivo de uma ordem de servico fora de vw_sujeitopassivo), o Hibernate engole a EntityNotFoundException,
     * devolve null e deixa a entidade meio carregada no contexto de persistencia; o flush do commit falharia depois com
     * "A collection with cascade=all-delete-orphan was no longer referenced". Aqui o erro sai na hora, com a causa.
     */
    protected E carrega(Long id, Map<String, Object> hints) {
        EntityManager em = getEntityManager();
        E entity = em.find(getClassEntity(), id, hints);
        if (entity == null) {
            SessionImplementor sessao = em.unwrap(SessionImplementor.class);
            EntityPersister persister = sessao.getFactory().getMetamodel().entityPersister(getClassEntity());
            if (sessao.getPersistenceContext().getEntity(sessao.generateEntityKey(id, persister)) != null) {
                List<String> obrigatorias = new ArrayList<>();
                for (int i = 0; i < persister.getPropertyTypes().length; i++) {
                    if (persister.getPropertyTypes()[i].isEntityType() && !persister.getPropertyNullability()[i]) {
                        obrigatorias.add(persister.getPropertyNames()[i]);
                    }
                }
                throw new EntityNotFoundException(getClassEntity().getSimpleName() + " " + id
                        + ": o registro de uma associacao obrigatoria " + obrigatorias + " nao existe");
            }
        }
        return entity;
    }

    @Override
    public Optional<E> findAny(Long id) {
        return Optional.ofNullable(find(id));
    }

    @Override
    public E findWithFetchGraphBy(Long id, String nameGraph) {
        if (id == null) {
            return null;
        }
        return doTenant(carrega(id, Map.of("javax.persistence.fetchgraph", getEntityManager().getEntityGraph(nameGraph))));
    }

    @Override
    public E searchOneAndInitializeCollectionsBy(Long id) {
        E entity = find(id);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    @Override
    public List<E> searchAll() {
        return getClientJpql().collect().list();
    }

    @Override
    public List<E> searchAllBy(String field, Object value, FieldOrder... orders) {
        ClientJpql<E> client = getClientJpql();
        for (FieldOrder order : orders) {
            if (order.isAsc()) {
                client.orderByAsc(order.getField());
            } else {
                client.orderByDesc(order.getField());
            }
        }
        return client.where().equalsTo(field, value).collect().list();
    }

    @Override
    public List<E> searchAllBy(Attribute<?, ?> attribute, Object value) {
        return searchAllBy(attribute.getName(), value);
    }

    @Override
    public List<E> searchAllBy(ParamFieldValues paramFieldValues) {
        return paramFieldValues.where(getClientJpql().where()).collect().list();
    }

    /** O registro com o valor, null se nenhum; {@link NonUniqueResultException} se mais de um. */
    @Override
    public E searchOneBy(String field, Object value) {
        return umOuNenhum(searchAllBy(field, value));
    }

    @Override
    public E searchOneBy(Attribute<?, ?> attribute, Object value) {
        return searchOneBy(attribute.getName(), value);
    }

    @Override
    public E searchOneBy(ParamFieldValues paramFieldValues) {
        return umOuNenhum(searchAllBy(paramFieldValues));
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value) {
        return getClientJpql().where().equalsTo(field, value).collect().any();
    }

    @Override
    public Optional<E> searchAnyBy(Attribute<?, ?> attribute, Object value) {
        return searchAnyBy(attribute.getName(), value);
    }

    @Override
    public boolean existsBy(String field, Object value) {
        return getClientJpql().where().equalsTo(field, value).collect().exists();
    }

    @Override
    public boolean existsBy(Attribute<?, ?> attribute, Object value) {
        return existsBy(attribute.getName(), value);
    }

    @Override
    public boolean existsBy(ParamFieldValues paramFieldValues) {
        return paramFieldValues.where(getClientJpql().where()).collect().exists();
    }

    @Override
    public boolean exists() {
        return count() > 0;
    }

    @Override
    public long count() {
        return getClientJpql().collect().count();
    }

    @Override
    public List<?> searchAllBy(ISearch<E> search, Class<?> classReturn) {
        return searchPageBy(search, classReturn, 0, 0, null, true);
    }

    /**
     * {@code SELECT alias | NEW classReturn(alias.id, parametros...) FROM entidade alias [LEFT JOIN ...] WHERE
     * condicoes da pesquisa ORDER BY campo pedido, ordenacao da pesquisa, JArchOrderBy da entidade, id}. Os caminhos
     * dos parametros e das ordenacoes passam as associacoes por LEFT JOIN, para nao perder linhas sem elas.
     */
    @Override
    public List<?> searchPageBy(ISearch<E> search, Class<?> classReturn, int first, int pageSize, String sortField, boolean ascending) {
        EntityManager em = getEntityManager();
        String alias = search.getAlias();
        boolean entity = classReturn == null || classReturn.isAssignableFrom(getClassEntity());
        Map<String, String> joins = new LinkedHashMap<>();
        List<String> orders = new ArrayList<>();
        String sortPath = sortField == null || sortField.isBlank() ? null : path(em.getMetamodel(), alias, sortField, joins, true);
        if (sortPath != null) {
            orders.add(sortPath + (ascending ? " ASC" : " DESC"));
        }
        search.getFieldOrders().forEach(o -> orders.add(path(em.getMetamodel(), alias, o.getField(), joins, false) + (o.isAsc() ? " ASC" : " DESC")));
        JArchOrderBy orderBy = getClassEntity().getAnnotation(JArchOrderBy.class);
        if (orderBy != null) {
            for (JArchOrderByField field : orderBy.fields()) {
                orders.add(path(em.getMetamodel(), alias, field.value(), joins, false) + (field.desc() ? " DESC" : " ASC"));
            }
        }
        if (orders.stream().noneMatch(o -> o.startsWith(alias + ".id "))) {
            orders.add(alias + ".id ASC");
        }
        StringBuilder select = new StringBuilder("SELECT ");
        if (entity) {
            select.append(alias);
        } else {
            select.append("NEW ").append(classReturn.getName()).append('(').append(alias).append(".id");
            search.getParamsConstructorClassReturn().forEach(p -> select.append(", ").append(path(em.getMetamodel(), alias, p, joins, false)));
            select.append(')');
        }
        StringBuilder jpql = new StringBuilder(select).append(from(em, alias));
        joins.forEach((path, aliasJoin) -> jpql.append(" LEFT JOIN ").append(path).append(' ').append(aliasJoin));
        jpql.append(where(search)).append(" ORDER BY ").append(String.join(", ", orders));
        Query query = em.createQuery(jpql.toString());
        bind(query, jpql.toString(), search);
        if (!entity) {
            semValorNaProjecao(query, search);
        }
        if (pageSize > 0) {
            query.setFirstResult(first);
            query.setMaxResults(pageSize);
        }
        JArchEntityGraphSearchList graph = getClassEntity().getAnnotation(JArchEntityGraphSearchList.class);
        if (entity && graph != null) {
            query.setHint("javax.persistence.loadgraph", em.getEntityGraph(graph.name()));
        }
        return query.getResultList();
    }

    @Override
    public long countBy(ISearch<E> search) {
        EntityManager em = getEntityManager();
        String jpql = "SELECT COUNT(" + search.getAlias() + ")" + from(em, search.getAlias()) + where(search);
        Query query = em.createQuery(jpql);
        bind(query, jpql, search);
        return ((Number) query.getSingleResult()).longValue();
    }

    private String from(EntityManager em, String alias) {
        return " FROM " + em.getMetamodel().entity(getClassEntity()).getName() + " " + alias;
    }

    private static String where(ISearch<?> search) {
        String clause = search.getClauseWhereJpa();
        return clause == null || clause.isBlank() ? "" : " WHERE " + clause;
    }

    /** Liga os parametros extras e os das condicoes da pesquisa que a consulta usa. */
    private static void bind(Query query, String jpql, ISearch<?> search) {
        Map<String, Object> params = new HashMap<>(search.getParams());
        params.putAll(search.getParamsWhereJpa());
        params.forEach((name, value) -> {
            if (Pattern.compile(":" + Pattern.quote(name) + "(?!\\w)").matcher(jpql).find()) {
                query.setParameter(name, value);
            }
        });
    }

    /**
     * Parametros que so as expressoes da linha de retorno usam (ex.: o codigo "SEM TIAF" da coluna do TIAF) e que o
     * controlador nao informou: entram nulos, e so aquela coluna fica sem valor.
     */
    private static void semValorNaProjecao(Query query, ISearch<?> search) {
        Matcher matcher = Pattern.compile(":(\\w+)").matcher(String.join(" ", search.getParamsConstructorClassReturn()));
        while (matcher.find()) {
            String nome = matcher.group(1);
            if (!search.getParams().containsKey(nome) && !search.getParamsWhereJpa().containsKey(nome)) {
                query.setParameter(nome, null);
            }
        }
    }

    /**
     * Caminho JPQL de uma expressao: expressoes que nao sao caminho (subconsultas, parametros) ficam como estao; o
     * caminho parte do alias e cada associacao intermediaria vira um LEFT JOIN (guardado em joins). strict: null
     * quando o caminho nao existe na entidade (ex.: propriedade so da linha de retorno).
     */
    private String path(Metamodel metamodel, String alias, String expression, Map<String, String> joins, boolean strict) {
        String text = expression.trim();
        if (!text.matches("[A-Za-z_][\\w.]*")) {
            return strict ? null : text;
        }
        String[] parts = text.split("\\.");
        ManagedType<?> type = metamodel.managedType(getClassEntity());
        int start = parts[0].equals(alias) && attribute(type, alias) == null ? 1 : 0;
        String current = alias;
        for (int i = start; i < parts.length; i++) {
            Attribute<?, ?> attribute = type == null ? null : attribute(type, parts[i]);
            if (attribute == null) {
                return strict ? null : (start == 1 ? text : alias + "." + text);
            }
            if (i == parts.length - 1) {
                return current + "." + parts[i];
            }
            if (attribute.isCollection()) {
                return strict ? null : (start == 1 ? text : alias + "." + text);
            }
            if (attribute.isAssociation()) {
                current = joins.computeIfAbsent(current + "." + parts[i], k -> alias + "Join" + (joins.size() + 1));
            } else {
                current = current + "." + parts[i];
            }
            type = managedType(metamodel, attribute.getJavaType());
        }
        return current;
    }

    private static Attribute<?, ?> attribute(ManagedType<?> type, String name) {
        return type.getAttributes().stream().filter(a -> a.getName().equals(name)).findFirst().orElse(null);
    }

    private static ManagedType<?> managedType(Metamodel metamodel, Class<?> type) {
        try {
            return metamodel.managedType(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private E umOuNenhum(List<E> lista) {
        if (lista.isEmpty()) {
            return null;
        }
        if (new LinkedHashSet<>(lista).size() > 1) {
            throw new NonUniqueResultException("Mais de um registro encontrado em " + getClassEntity().getSimpleName());
        }
        return lista.get(0);
    }

    /** A propria entidade, ou null quando ela e de outro tenant. */
    protected E doTenant(E entity) {
        Long tenant = MultiTenant.getInstance().get();
        if (entity instanceof BaseMultiTenantEntity && tenant != null
                && !tenant.equals(((BaseMultiTenantEntity) entity).getMultiTenantId())) {
            return null;
        }
        return entity;
    }
}
