/*
 * Service that treats the first rule returned by the repository as the single productivity rule in
 * effect. The flag getters look that rule up again on each call and read one setting from it.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RegraProdutividadeService extends CrudService<RegraProdutividadeEntity, RegraProdutividadeRepository> {

    /**
     * Retorna a instância deste service
     *
     * @return {@link RegraProdutividadeService}
     */
    public static RegraProdutividadeService getInstance() {
        return CDI.current().select(RegraProdutividadeService.class).get();
    }

    /**
     * An empty result throws ValidationException instead of returning null. With several rules,
     * which one is returned depends on the order of searchAll.
     */
    public RegraProdutividadeEntity getRegraProdutividade() {
        return this.getRepository().searchAll().stream().findFirst().orElseThrow(() -> new ValidationException(
                BundleUtils.messageBundle("message.regraProdutividadeNaoLocalizada")));
    }

    /**
     * Each call runs a new searchAll, so callers that need several settings can fetch the entity
     * once through getRegraProdutividade.
     */
    public boolean isConsideraNivelAcaoFiscal() {
        return getRegraProdutividade().isConsideraNivelAcaoFiscal();
    }

    public boolean precisaAprovacaoLancamentoManual(){
        return getRegraProdutividade().getAprovacaoLancamentoManual();
    }
}
