/*
 * Form controller that closes a service order for lapse of deadline, reusing the service-order
 * service and repository and adding the closing action and its return page.
 */
package br.com.mivalin.admfis.web.encerramento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

@JArchViewScoped
public class DadosEncerramentoDecursoPrazoAction extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    @Override
    public String getPageList() {
        // Inside a workflow task the user goes back to the task list one folder up; otherwise to
        // this module's own list page.
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaEncerramentoDecursoPrazo.jsf";
    }

    public void encerramentoDecursoPrazo() {
        // Passes the order currently held by the form to the service. The list controller's
        // dynamic button calls this method by name, so renaming it breaks that link.
        getService().encerraDecursoPrazo(getEntity());
    }
}
