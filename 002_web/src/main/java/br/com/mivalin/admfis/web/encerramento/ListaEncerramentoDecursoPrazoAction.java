/*
 * List of service orders to be closed for lapse of deadline. The class annotation registers a menu
 * entry and button that call encerramentoDecursoPrazo on the form controller. When a workflow task
 * is active, the post-construct step skips the list and opens that task's order straight in the
 * closing action.
 */
package br.com.mivalin.admfis.web.encerramento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

/**
 * The id is the key init passes to callActionDynamic, and nameMethodDataController must match the
 * method name in DadosEncerramentoDecursoPrazoAction.
 */
@JArchViewScoped
@JArchDynamicShowDataController(id = "encerrarDecursoPrazo",
        labelMenu = "label.encerrarDecursoPrazo",
        labelButton = "label.encerrarDecursoPrazo",
        icon = "ui-icon-cancel",
        nameMethodDataController = "encerramentoDecursoPrazo")
public class ListaEncerramentoDecursoPrazoAction extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    @PostConstruct
    private void init() {

        // Inside a workflow task, open the task's service order directly in the closing action
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // The process variable is cast to Long, so it must be stored as one; a null value
            // leaves the plain list in place.
            Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico");
            if (idOrdemServico != null) {
                callActionDynamic(idOrdemServico, "encerrarDecursoPrazo");
                return;
            }
        }
    }

    @Override
    public String getPageData() {
        return "dadosEncerramentoDecursoPrazo.jsf";
    }
}
