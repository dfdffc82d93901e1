/*
 * Lists fiscal-audit tasks as the first tab. It queries the configured audit workflow together
 * with the distribution process and keeps the search, filtering and enrichment of the base
 * controller.
 */
package br.com.mivalin.admfis.web.task;

import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.admfis.client.task.AuditoriaTaskBean;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;

import java.util.List;

@JArchViewScoped
public class AuditoriaListaTaskAction extends AcaoFiscalBaseListaTaskController<AuditoriaTaskBean> {

    private static final Integer ORDER_TAB = 1;

    public String getName() {
        return BundleUtils.messageBundle("label.fiscalizacao");
    }

    public Integer getOrderTab() {
        return ORDER_TAB;
    }

    @Override
    public List<String> getListProcessDefinitionKey() {
        // The audit key comes from a parameter read on each call, while the distribution key is
        // fixed.
        return List.of(ParametroWorkflowAuditoria.getInstance().getValue(), "admfis-distribuicao");
    }

}
