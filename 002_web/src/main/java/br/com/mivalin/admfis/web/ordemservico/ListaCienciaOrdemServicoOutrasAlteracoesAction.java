/*
 * Lists service orders for registering ciencia and, when opened from a workflow task, goes
 * straight to the ciencia action for that task's order. The two annotation entries pair with
 * cienciaOrdemServico and cienciaOrdemServicoAuditor, and each of those methods passes the order
 * to callActionDynamic under its entry id. init runs once per view. It always registers two query
 * parameters, then either dispatches on the request parameter ciencia or, outside a task, narrows
 * the list with JPA filters.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
@JArchDynamicShowDataControllers({
        @JArchDynamicShowDataController(
                id = "cienciaOrdemServico",
                labelMenu = "label.registrarCiencia",
                labelButton = "label.registrarCiencia",
                icon = "ui-icon-calendar",
                nameMethodDataController = "cienciaOrdemServico"
        ),
        @JArchDynamicShowDataController(
                id = "cienciaOrdemServicoAuditor",
                labelMenu = "label.registrarCienciaAuditor",
                labelButton = "label.registrarCiencia",
                icon = "ui-icon-calendar",
                nameMethodDataController = "cienciaOrdemServicoAuditor"
        )

})
public class ListaCienciaOrdemServicoOutrasAlteracoesAction extends CrudListController<OrdemServicoEntity,
        OrdemServicoService, OrdemServicoRepository> {

    @PostConstruct
    private void init() {
        // These are registered before the task check, so codigoSemTiaf and papelTrabalhoTiaf are
        // set on both branches.
        addParam("codigoSemTiaf","SEM TIAF");
        addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()){

            // The id comes from the process instance variable idOrdemServico and is converted
            // through toString, so a Long or a numeric string both parse; a non-numeric value
            // throws NumberFormatException.
            OrdemServicoEntity ordemServico = getRepository().find(Long.valueOf(BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico").toString()));
            // Only the exact value auditor picks the auditor entry. A missing parameter, checked
            // first so equals is never called on null, or any other value falls through to the
            // ordinary entry.
            if (JsfUtils.getParameterRequest("ciencia")!=null && JsfUtils.getParameterRequest("ciencia").equals("auditor"))
                cienciaOrdemServicoAuditor(ordemServico);
            else

                cienciaOrdemServico(ordemServico);
        } else {
            // Without a task, no order is dispatched, and the list keeps only DISTRIBUIDA orders
            // that also pass the filtroSemCiencia clause.
            getSearch().activeAndAddParamWhereJpa("filtroStatus", "statusOrdemServico", StatusOrdemServicoType.DISTRIBUIDA);
            getSearch().activeWhereJpa("filtroSemCiencia");

        }
    }

    public String getPageData() {
        return "dadosCienciaOutrasAlteracoes.jsf";
    }

    public void cienciaOrdemServico(OrdemServicoEntity ordemServico){
        callActionDynamic(ordemServico, "cienciaOrdemServico");
    }

    public void cienciaOrdemServicoAuditor(OrdemServicoEntity ordemServico){
        callActionDynamic(ordemServico, "cienciaOrdemServicoAuditor");
    }
}
