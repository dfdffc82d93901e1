/*
 * Persistence contract for credit statements, plus a lookup of open competences. getInstance asks
 * CDI for the bean on each call, so code outside injection can reach it.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.YearMonth;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;

public interface QuadroDemonstrativoCreditoRepository extends CrudRepository<QuadroDemonstrativoCreditoEntity> {

    static QuadroDemonstrativoCreditoRepository getInstance() {
        return CDI.current().select(QuadroDemonstrativoCreditoRepository.class).get();
    }

    Set<YearMonth> buscaCompetenciasSemEnquadramentoPor(OrdemServicoEntity ordemServico);
}
