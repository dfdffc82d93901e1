/*
 * Database queries for productivity entries, built with the framework's ClientJpql and the static
 * metamodel. One query checks for a duplicate on the same auditor, rule item and description,
 * which is the combination the entity declares unique. The other returns the approved entries
 * whose scoring time falls within a given month.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.util.DateUtils;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Collection;

@JArchJpaRepository
public class ProdutividadeLancamentoJpaRepository extends CrudJpaRepository<ProdutividadeLancamentoEntity> implements ProdutividadeLancamentoRepository {

    /**
     * Returns true when at least one row matches all three values.
     */
    @Override
    public boolean existe(AuditorEntity auditor, RegraProdutividadeItemEntity regraProdutividadeItem, String descricao) {
        return getClientJpql()
                .where().equalsTo(ProdutividadeLancamentoEntity_.auditor, auditor)
                .and().equalsTo(ProdutividadeLancamentoEntity_.regraProdutividadeItem, regraProdutividadeItem)
                .and().equalsTo(ProdutividadeLancamentoEntity_.descricao, descricao)
                .collect().exists();
    }

    @Override
    public Collection<ProdutividadeLancamentoEntity> buscaLancamentoAprovado(AuditorEntity auditor, YearMonth competencia) {
        // The range runs from midnight on the first day of the month to the end of its last day,
        // as computed by DateUtils; for a 30-day month the end is the 30th. JPQL between is
        // inclusive, so entries exactly on either bound are included. Entries that are pending or
        // rejected are left out.
        LocalDateTime inicio = competencia.atDay(1).atStartOfDay();
        LocalDateTime fim = DateUtils.toLocalDateTimeEndOfDay(competencia.atEndOfMonth());
        return getClientJpql()
                .where().equalsTo(ProdutividadeLancamentoEntity_.auditor, auditor)
                .and().between(ProdutividadeLancamentoEntity_.dataHoraPontuacao, inicio, fim)
                .and().equalsTo(ProdutividadeLancamentoEntity_.status, StatusLancamentoProdutividadeType.APROVADO)
                .collect().list();
    }

}
