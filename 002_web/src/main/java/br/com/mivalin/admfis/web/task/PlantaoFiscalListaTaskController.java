/*
 * Lists tax-duty (plantão fiscal) and opinion-analysis tasks as the second tab. Unlike the other
 * two lists, it does not include the distribution process. It queries only the external and
 * internal duty workflows, whose keys are both read from parameters.
 */
package br.com.mivalin.admfis.web.task;

import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscalInterno;
import br.com.mivalin.admfis.client.task.PlantaoFiscalTaskBean;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;

import java.util.List;

@JArchViewScoped
public class PlantaoFiscalListaTaskController extends AcaoFiscalBaseListaTaskController<PlantaoFiscalTaskBean> {

    public String getName() {
        // The tab title joins two translated labels with a slash, because this list covers both
        // the duty and the opinion-analysis work.
        return BundleUtils.messageBundle("label.plantaoFiscal") + " / " + BundleUtils.messageBundle("label.analiseParecer");
    }

    public Integer getOrderTab() {
        return 2;
    }

    @Override
    public List<String> getListProcessDefinitionKey() {
        return List.of(ParametroWorkflowPlantaoFiscal.getInstance().getValue(), ParametroWorkflowPlantaoFiscalInterno.getInstance().getValue());
    }
}
