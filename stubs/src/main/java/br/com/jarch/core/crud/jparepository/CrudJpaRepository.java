/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.jparepository;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.Hibernate;

import br.com.jarch.core.annotation.JArchEntityGraphLoadCrud;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.dao.BaseDao;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.model.MultiTenant;

/**
 * Repositorio das entidades de cadastro: grava (com o tenant corrente), altera, exclui e carrega para edicao.
 */
public abstract class CrudJpaRepository<E extends CrudMultiTenantEntity> extends BaseDao<E> implements CrudRepository<E> {

    private static final long serialVersionUID = 1L;

    @Inject
    private Event<Object> event;

    @Override
    public E insert(E entity) {
        if (entity.getMultiTenantId() == null) {
            entity.setMultiTenantId(MultiTenant.getInstance().get());
        }
        EntityManager em = getEntityManager();
        em.persist(entity);
        em.flush();
        return entity;
    }

    @Override
    public E change(E entity, Class<?>... groups) {
        if (groups.length > 0) {
            JArchValidRequired.Validator.valida(entity, groups);
        }
        EntityManager em = getEntityManager();
        E merged = mergeRemovendoDetalhes(em, entity);
        em.flush();
        return merged;
    }

    /**
     * Detail rows (OneToMany mappedBy with cascade ALL or REMOVE) that are saved but no longer in the entity's
     * collection (taken out on the page) are deleted: merge alone would leave them in the table. The saved rows are
     * read before the merge, as last flushed (rows added to a managed entity's collection and not yet flushed are not
     * among them); a row kept in another collection of the entity over the same table (two entity classes of one
     * table) stays. After the merge they are taken out of the managed collection too, or the flush would keep them.
     */
    private E mergeRemovendoDetalhes(EntityManager em, E entity) {
        Map<Field, Set<Object>> retirados = new HashMap<>();
        Map<Field, Set<Object>> gravadosPorCampo = new HashMap<>();
        Map<String, Set<Object>> mantidosPorTabela = new HashMap<>();
        Map<Field, String> tabelas = new HashMap<>();
        Object alvo = Hibernate.unproxy(entity);
        for (Class<?> c = alvo.getClass(); entity.getId() != null && c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                if (oneToMany == null || oneToMany.mappedBy().isEmpty() || !Collection.class.isAssignableFrom(field.getType())
                        || Arrays.stream(oneToMany.cascade()).noneMatch(t -> t == CascadeType.ALL || t == CascadeType.REMOVE)
                        || !(field.getGenericType() instanceof ParameterizedType)) {
                    continue;
                }
                Collection<?> atuais = colecao(field, alvo);
                if (atuais == null || !Hibernate.isInitialized(atuais)) {
                    continue;
                }
                Class<?> detalhe = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                String tabela = tabela(em, detalhe);
                tabelas.put(field, tabela);
                mantidosPorTabela.computeIfAbsent(tabela, t -> new HashSet<>())
                        .addAll(atuais.stream().map(d -> ((BaseEntity) d).getId()).filter(Objects::nonNull).collect(Collectors.toSet()));
                String jpql = "SELECT d.id FROM " + em.getMetamodel().entity(detalhe).getName() + " d WHERE d." + oneToMany.mappedBy() + ".id = :id";
                gravadosPorCampo.put(field, new HashSet<>(em.createQuery(jpql).setParameter("id", entity.getId())
                        .setFlushMode(FlushModeType.COMMIT).getResultList()));
            }
        }
        gravadosPorCampo.forEach((field, gravados) -> {
            gravados.removeAll(mantidosPorTabela.get(tabelas.get(field)));
            if (!gravados.isEmpty()) {
                retirados.put(field, gravados);
            }
        });
        E merged = em.merge(entity);
        Object gerenciada = Hibernate.unproxy(merged);
        retirados.forEach((field, ids) -> {
            Collection<?> colecao = colecao(field, gerenciada);
            if (colecao != null) {
                colecao.removeIf(d -> ids.contains(((BaseEntity) d).getId()));
            }
            Class<?> detalhe = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            ids.forEach(id -> {
                Object gravado = em.find(detalhe, id);
                if (gravado != null) {
                    em.remove(gravado);
                }
            });
        });
        return merged;
    }

    /** Table of a detail entity ("schema.table" of its @Table, of it or of a superclass); without one, its entity name. */
    private static String tabela(EntityManager em, Class<?> detalhe) {
        for (Class<?> c = detalhe; c != null && c != Object.class; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null && !table.name().isEmpty()) {
                return (table.schema() + "." + table.name()).toLowerCase();
            }
        }
        return em.getMetamodel().entity(detalhe).getName();
    }

    private static Collection<?> colecao(Field field, Object alvo) {
        try {
            field.setAccessible(true);
            return (Collection<?>) field.get(alvo);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
        }
    }

    @Override
    public void delete(E entity) {
        EntityManager em = getEntityManager();
        em.remove(em.contains(entity) ? entity : em.merge(entity));
        em.flush();
    }

    /** Busca pelo id (com o grafo de {@link JArchEntityGraphLoadCrud}, se a entidade declarar) e dispara {@link JArchEventLoadCrud}. */
    @Override
    public E loadCrud(Long id) {
        JArchEntityGraphLoadCrud grafo = getClassEntity().getAnnotation(JArchEntityGraphLoadCrud.class);
        E entity = grafo == null || id == null ? find(id) : carregaComGrafo(id, grafo.name());
        if (entity != null) {
            event.select(JArchEventLoadCrud.Literal.INSTANCE).fire(entity);
        }
        return entity;
    }

    private E carregaComGrafo(Long id, String nomeGrafo) {
        return doTenant(carrega(id, Map.of("javax.persistence.loadgraph", getEntityManager().getEntityGraph(nomeGrafo))));
    }
}
