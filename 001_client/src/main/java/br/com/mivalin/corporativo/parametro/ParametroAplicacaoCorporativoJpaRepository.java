/*
 * Finds the single parameter row for a tenant, system and key, and yields an empty Optional when
 * nothing matches.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Optional;

@JArchJpaRepository
public class ParametroAplicacaoCorporativoJpaRepository extends CrudJpaRepository<ParametroAplicacaoCorporativoEntity>
        implements ParametroAplicacaoCorporativoRepository {

    @Override
    public Optional<ParametroAplicacaoCorporativoEntity> buscaPor(Long tenant, String sistema, String chave) {
        // A null tenant has to become IS NULL, because comparing with a null parameter matches no
        // row. So buscaPor(null, "DSF_CORPORATIVO", "k") reads rows without a tenant, and
        // buscaPor(7L, ...) compares with 7.
        String jpql = "SELECT p FROM parametroAplicacaoCorporativo p WHERE p.sistema = :sistema AND p.chave = :chave AND "
                + (tenant == null ? "p.multiTenantId IS NULL" : "p.multiTenantId = :tenant");
        var query = getEntityManager().createQuery(jpql, ParametroAplicacaoCorporativoEntity.class)
                .setParameter("sistema", sistema)
                .setParameter("chave", chave);
        // :tenant appears in the JPQL only when the tenant is non-null, so it may be bound only in
        // that case.
        if (tenant != null) {
            query.setParameter("tenant", tenant);
        }
        return query.getResultStream().findFirst();
    }
}
