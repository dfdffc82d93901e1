/*
 * CRUD repository for productivity entries. It adds an existence check by auditor, rule item and
 * key, and a query for approved entries of an auditor in a given month. getInstance fetches the
 * bean through CDI for callers that cannot inject it.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.YearMonth;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface ProdutividadeLancamentoRepository extends CrudRepository<ProdutividadeLancamentoEntity> {

    static ProdutividadeLancamentoRepository getInstance() {
        return CDI.current().select(ProdutividadeLancamentoRepository.class).get();
    }

    boolean existe(AuditorEntity auditorPontuacao, RegraProdutividadeItemEntity regraProdutividadeItem, String chave);

    Collection<ProdutividadeLancamentoEntity> buscaLancamentoAprovado(AuditorEntity auditor, YearMonth competencia);
}
