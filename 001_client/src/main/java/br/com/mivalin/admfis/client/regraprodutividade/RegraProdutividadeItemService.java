/*
 * CRUD service for rule items, resolved from CDI through getInstance, whose extra query returns
 * only the items a user maintains manually.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RegraProdutividadeItemService extends CrudService<RegraProdutividadeItemEntity, RegraProdutividadeItemRepository> {

    /**
     * Retorna a instância deste service
     *
     * @return {@link RegraProdutividadeItemService}
     */
    public static RegraProdutividadeItemService getInstance() {
        return CDI.current().select(RegraProdutividadeItemService.class).get();
    }


    /**
     * Filters by the metamodel constant APURACAO, so items generated for automatic activities are
     * excluded from the result.
     */
    public Collection<RegraProdutividadeItemEntity> listaRegraProdutividadeItem(){
        return this.getRepository().searchAllBy(RegraProdutividadeItemEntity_.APURACAO, ApuracaoProdutividadeType.MANUAL);
    }

}
