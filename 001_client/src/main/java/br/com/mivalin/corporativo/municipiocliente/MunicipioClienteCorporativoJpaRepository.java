/*
 * JPA repository for client municipalities. Its one override reads every row regardless of the
 * current tenant, which configuraMultiTenantPelaUrl needs so it can choose the tenant from the
 * request address.
 */
package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.model.MultiTenant;

import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;

@JArchJpaRepository
public class MunicipioClienteCorporativoJpaRepository extends CrudJpaRepository<MunicipioClienteCorporativoEntity> implements MunicipioClienteCorporativoRepository {

    /**
     * Todos os municípios clientes, sem o filtro de tenant: é por eles que o tenant é escolhido.
     */
    @Override
    public List<MunicipioClienteCorporativoEntity> buscaTodos() {
        EntityManager entityManager = getEntityManager();
        Session session = entityManager.unwrap(Session.class);
        // While it is enabled, the Hibernate tenant filter limits the query to the current tenant
        // and would hide the other municipalities.
        session.disableFilter("tenant");
        try {
            return entityManager
                    .createQuery("FROM municipioClienteCorporativo municipioCliente ORDER BY municipioCliente.id", MunicipioClienteCorporativoEntity.class)
                    .getResultList();
        } finally {
            // Doing this in finally re-enables the filter even if the query throws. When no tenant
            // is set yet, the filter stays off for this session.
            Long tenant = MultiTenant.getInstance().get();
            if (tenant != null) {
                session.enableFilter("tenant").setParameter("tenant", tenant);
            }
        }
    }
}
