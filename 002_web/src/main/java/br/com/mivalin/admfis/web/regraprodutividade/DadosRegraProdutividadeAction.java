/*
 * View-scoped form controller for a productivity rule. Right after construction it defaults the
 * rule to monthly assessment and prepares two detail lists over the same item entity, one holding
 * automatic items and one holding manual items. Each list is restricted in two ways: by a JPA
 * where parameter on the search and by a predicate on the data model. The page reaches the lists
 * through the two getters. isNaoAproveitarSaldo reports whether the rule's balance type is
 * NAO_APROVEITAR.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeRepository;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.client.type.PeriodicidadeApuracaoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosRegraProdutividadeAction
    extends CrudDataController<RegraProdutividadeEntity, RegraProdutividadeService, RegraProdutividadeRepository> {

    private static final long serialVersionUID = 1L;

    /**
     * Both detail fields have the same type, and only the setup in init tells the automatic list
     * apart from the manual one.
     */
    @Inject
    private CrudDataDetail<RegraProdutividadeItemEntity> dataDetailRegraProdutividadeItemAutomatica;
    @Inject
    private CrudDataDetail<RegraProdutividadeItemEntity> dataDetailRegraProdutividadeItemManual;

    @PostConstruct
    private void init() {
        // The monthly periodicity is applied once, when the bean is constructed.
        getEntity().setPeriodicidadeApuracao(PeriodicidadeApuracaoType.MENSAL);
        // The search gets the parameter filtroApuracao on the field apuracao, with value
        // AUTOMATICA. The data model is then filtered by isAtividadeAutomatica.
        dataDetailRegraProdutividadeItemAutomatica
            .getSearch()
            .addParamWhereJpa("filtroApuracao", "apuracao", ApuracaoProdutividadeType.AUTOMATICA);
        dataDetailRegraProdutividadeItemAutomatica
            .setFilterDataModel(RegraProdutividadeItemEntity::isAtividadeAutomatica);
        // This mirrors the automatic list, using MANUAL and isAtividadeManual.
        dataDetailRegraProdutividadeItemManual
            .getSearch()
            .addParamWhereJpa("filtroApuracao", "apuracao", ApuracaoProdutividadeType.MANUAL);
        dataDetailRegraProdutividadeItemManual
            .setFilterDataModel(RegraProdutividadeItemEntity::isAtividadeManual);
    }

    @Override
    public String getPageList() {
        // Navigation target for the list page of productivity rules.
        return "listaRegraProdutividade.jsf";
    }

    public CrudDataDetail<RegraProdutividadeItemEntity> getDataDetailRegraProdutividadeItemAutomatica() {
        return dataDetailRegraProdutividadeItemAutomatica;
    }

    public CrudDataDetail<RegraProdutividadeItemEntity> getDataDetailRegraProdutividadeItemManual() {
        return dataDetailRegraProdutividadeItemManual;
    }

    public boolean isNaoAproveitarSaldo() {
        // Returns false when no balance type is set, and true only for NAO_APROVEITAR.
        return getEntity().getSaldoProdutividade() != null
            && getEntity().getSaldoProdutividade() == SaldoProdutividadeType.NAO_APROVEITAR;
    }
}
