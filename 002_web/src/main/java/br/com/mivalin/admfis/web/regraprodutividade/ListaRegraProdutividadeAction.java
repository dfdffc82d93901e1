/*
 * List controller that opens a form instead of showing a choice. At construction it opens the
 * insert form when no productivity rule exists, and otherwise opens the change form for one
 * existing rule. isTemRegistro lets the page know whether any rule is stored.
 */
package br.com.mivalin.admfis.web.regraprodutividade;

import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeRepository;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaRegraProdutividadeAction
    extends CrudListController<RegraProdutividadeEntity, RegraProdutividadeService, RegraProdutividadeRepository> {

    @PostConstruct
    private void init() {
        // Loads all rules to pick one. findAny gives no order, so with several stored rules any of
        // them may be opened.
        RegraProdutividadeEntity registro = getRepository().searchAll().stream().findAny().orElse(null);
        if (registro == null) {
            callInsert();
        } else {
            callChange(registro);
        }
    }

    @Override
    public String getPageData() {
        return "dadosRegraProdutividade.jsf";
    }

    public boolean isTemRegistro() {
        // True when the repository count is at least one.
        return getRepository().count() > 0;
    }
}
