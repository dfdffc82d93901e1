/*
 * Implements the lookup of an activity's configuration in force on a given date with a JPQL query.
 * The other repository methods come from the CRUD base class.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.time.LocalDate;
import java.util.Optional;

@JArchJpaRepository
public class AtividadeConfiguracaoCorporativoJpaRepository extends CrudJpaRepository<AtividadeConfiguracaoCorporativoEntity> implements AtividadeConfiguracaoCorporativoRepository {

    @Override
    public Optional<AtividadeConfiguracaoCorporativoEntity> buscaVigente(AtividadeCorporativoEntity atividade, LocalDate data) {
        // The query keeps periods that contain the date, with both ends inclusive, and takes the
        // one that starts latest. Example: periods 2020-01-01..2021-12-31 and 2021-06-01..open,
        // date 2021-07-01: both match, and the second wins. With no match, the result is empty.
        return getEntityManager()
                .createQuery("FROM atividadeConfiguracaoCorporativo configuracao "
                        + "WHERE configuracao.atividade = :atividade AND configuracao.dataInicio <= :data "
                        + "AND (configuracao.dataFim IS NULL OR configuracao.dataFim >= :data) "
                        + "ORDER BY configuracao.dataInicio DESC", AtividadeConfiguracaoCorporativoEntity.class)
                .setParameter("atividade", atividade)
                .setParameter("data", data)
                .setMaxResults(1)
                .getResultList()
                .stream()
                .findFirst();
    }
}
