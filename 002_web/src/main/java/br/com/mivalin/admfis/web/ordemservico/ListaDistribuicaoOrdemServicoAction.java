/*
 * Lists service orders in status ABERTA for distribution and, inside a workflow task, dispatches
 * the task's order to the automatic or manual distribution action. The order's
 * isDistribuicaoAutomatica flag decides two things: which menu entry each list row renders, and
 * which method init calls. Both distribution methods only forward the order to callActionDynamic
 * with the matching entry id.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
@JArchDynamicShowDataControllers({
        // elRendered applies a lambda to the row's ordemServico, so exactly one of these two
        // entries shows for any given order.
        @JArchDynamicShowDataController(
                id = "distribuicaoAutomatica",
                labelMenu = "label.automatica",
                labelButton = "label.automatica",
                icon = "ui-icon-shuffle",
                elRendered = "#{(o -> o.isDistribuicaoAutomatica())(ordemServico)}",
                nameMethodDataController = "distribuicaoAutomatica"
        ),
        @JArchDynamicShowDataController(
                id = "distribuicaoManual",
                labelMenu = "label.manual",
                labelButton = "label.manual",
                icon = "ui-icon-shuffle",
                elRendered = "#{(o -> not o.isDistribuicaoAutomatica())(ordemServico)}",
                nameMethodDataController = "distribuicaoManual"
        )
})
public class ListaDistribuicaoOrdemServicoAction extends CrudListController<OrdemServicoEntity,
        OrdemServicoService, OrdemServicoRepository> {

    @PostConstruct
    private void initialize(){
        addParam("codigoSemTiaf","SEM TIAF");
        addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()){
            // The id is read from the task's own variables rather than the process instance and is
            // cast directly, so the stored value must be a Long. The order is loaded together with
            // its collections.
            OrdemServicoEntity ordemServico = getRepository().searchOneAndInitializeCollectionsBy((Long)
                    BpmService.getInstance().getVariableTask(taskBean.get().getId(), "idOrdemServico"));
            if (ordemServico.isDistribuicaoAutomatica())
                distribuicaoAutomatica(ordemServico);
            else
                distribucaoManual(ordemServico);
        }
        // This runs after the task branch as well, so the list is limited to ABERTA orders whether
        // or not a task was dispatched. addParamWhereJpa only sets the parameter; activeWhereJpa
        // on the next line switches the clause on.
        getSearch().addParamWhereJpa("filtroStatus", "statusOrdemServico", StatusOrdemServicoType.ABERTA);
        getSearch().activeWhereJpa("filtroStatus");
    }

    public String getPageData() {
        return "dadosDistribuicaoOrdemServico.jsf";
    }

    // These use the same ids as the show-data entries above, and each method passes that same id
    // to callActionDynamic.
    @JArchDynamicDirectController(
            id = "distribuicaoAutomatica",
            labelMenu = "label.distribuicaoAutomatica",
            icon = "ui-icon-shuffle"
    )
    public void distribuicaoAutomatica(final OrdemServicoEntity ordemServico) {
        callActionDynamic(ordemServico, "distribuicaoAutomatica");
    }

    @JArchDynamicDirectController(
            id = "distribuicaoManual",
            labelMenu = "label.distribuicaoManual",
            icon = "ui-icon-shuffle"
    )
    public void distribucaoManual(final OrdemServicoEntity ordemServico) {
        callActionDynamic(ordemServico, "distribuicaoManual");
    }

}
