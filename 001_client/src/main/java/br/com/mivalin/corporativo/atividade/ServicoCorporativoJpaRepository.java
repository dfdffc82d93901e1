/*
 * Service repository that adds two JPQL queries over the service–activity join to the inherited
 * CRUD operations.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

@JArchJpaRepository
public class ServicoCorporativoJpaRepository extends CrudJpaRepository<ServicoCorporativoEntity> implements ServicoCorporativoRepository {

    /**
     * Returns the linked service with the lowest code. Using setMaxResults(1) with getResultList
     * gives an empty Optional when no service is linked, where getSingleResult would throw.
     */
    @Override
    public Optional<ServicoCorporativoEntity> buscaQualquerPor(AtividadeCorporativoEntity atividade) {
        return getEntityManager()
                .createQuery("SELECT servico FROM servicoCorporativo servico JOIN servico.atividades atividade "
                        + "WHERE atividade = :atividade ORDER BY servico.codigo", ServicoCorporativoEntity.class)
                .setParameter("atividade", atividade)
                .setMaxResults(1)
                .getResultList()
                .stream()
                .findFirst();
    }

    /**
     * Atividades ligadas ao serviço que têm alíquota vigente na data (vigência iniciada até a data),
     * da alíquota mais recente para a mais antiga.
     */
    @Override
    public List<Long> buscaIdsAtividades(ServicoCorporativoEntity servico, LocalDate data) {
        // The inner joins drop activities with no alíquota dated on or before the given date.
        // GROUP BY folds the remaining alíquota rows into one id per activity, and ordering by
        // atividade.id settles ties between activities whose latest date is the same.
        return getEntityManager()
                .createQuery("SELECT atividade.id FROM servicoCorporativo servico JOIN servico.atividades atividade "
                        + "JOIN atividade.listaAliquota aliquota "
                        + "WHERE servico = :servico AND aliquota.atividadeAliquotaId.data <= :data "
                        + "GROUP BY atividade.id "
                        + "ORDER BY MAX(aliquota.atividadeAliquotaId.data) DESC, atividade.id", Long.class)
                .setParameter("servico", servico)
                .setParameter("data", data)
                .getResultList();
    }
}
