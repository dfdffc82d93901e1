/*
 * Lists challenge (impugnação) tasks as the third tab. It combines the configured challenge
 * workflow key with the distribution process, and the base controller does the searching and
 * building of the task beans.
 */
package br.com.mivalin.admfis.web.task;

import br.com.mivalin.admfis.client.parametro.ParametroWorkflowImpugnacao;
import br.com.mivalin.admfis.client.task.ImpugnacaoTaskBean;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;

import java.util.List;

@JArchViewScoped
public class ImpugnacaoListaTaskController extends AcaoFiscalBaseListaTaskController<ImpugnacaoTaskBean> {

    public String getName() {
        return BundleUtils.messageBundle("label.impugnacao");
    }

    public Integer getOrderTab() {
        return 3;
    }

    @Override
    public List<String> getListProcessDefinitionKey() {
        return List.of(ParametroWorkflowImpugnacao.getInstance().getValue(), "admfis-distribuicao");
    }
}
