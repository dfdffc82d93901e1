/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.jparepository;

import java.util.Map;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import br.com.jarch.core.annotation.JArchEntityGraphLoadCrud;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.dao.BaseDao;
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
        E merged = em.merge(entity);
        em.flush();
        return merged;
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
        EntityManager em = getEntityManager();
        return doTenant(em.find(getClassEntity(), id, Map.of("javax.persistence.loadgraph", em.getEntityGraph(nomeGrafo))));
    }
}
