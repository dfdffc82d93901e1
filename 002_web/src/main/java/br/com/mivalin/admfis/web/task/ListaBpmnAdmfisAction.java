/*
 * Assembles the task-list screen from the three fiscal task controllers. CDI calls the injection
 * method with each view-scoped controller, and each is registered with the base collection
 * controller.
 */
package br.com.mivalin.admfis.web.task;

import br.com.jarch.bpm.controller.BaseCollectionTaskListController;
import br.com.jarch.core.annotation.JArchViewScoped;

import javax.inject.Inject;

@JArchViewScoped
public class ListaBpmnAdmfisAction extends BaseCollectionTaskListController {

    @Inject
    private void adicionaActions(AuditoriaListaTaskAction auditoriaListaTaskAction,
                                 PlantaoFiscalListaTaskController plantaoFiscalListaTaskController,
                                 ImpugnacaoListaTaskController impugnacaoListaTaskController) {
        // Registration order is audit, then duty, then challenge. Each controller also reports its
        // own tab position through getOrderTab.
        addListTaskAction(auditoriaListaTaskAction);
        addListTaskAction(plantaoFiscalListaTaskController);
        addListTaskAction(impugnacaoListaTaskController);
    }
}
