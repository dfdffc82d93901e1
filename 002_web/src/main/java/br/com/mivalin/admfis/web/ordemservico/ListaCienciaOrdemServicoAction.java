/*
 * Lists service orders waiting to be received (acknowledged) and opens the acknowledgement page
 * for one. Inside a BPM task, init looks up the order code that the task cache holds for the
 * process instance, loads the order with that code, and opens it through the dynamic action
 * declared on the class. Outside a task, the search is limited to orders with status DISTRIBUIDA
 * that have no acknowledgement yet.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.task.OrdemServicoTaskCache;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
@JArchDynamicShowDataController(
  id = "cienciaOrdemServico",
  labelMenu = "label.recepcionarOs",
  labelButton = "label.recepcionarOs",
  icon = "fa fa-check",
  nameMethodDataController = "cienciaOrdemServico")
public class ListaCienciaOrdemServicoAction extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  /**
   * Maps a process instance id to cached order data; only the order code is used here.
   */
  @Inject
  private OrdemServicoTaskCache ordemServicoTaskCache;

  @PostConstruct
  private void init() {
    // Set before the branch, so these parameters apply both when the page opens an order directly
    // and when it shows the list.
    addParam("codigoSemTiaf", "SEM TIAF");
    addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
    Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
    if (taskBean.isPresent()) {
      // The order is found by its code, not its id, using the code the cache returns for this
      // process instance.
      OrdemServicoEntity ordemServico = getRepository().searchOneBy(OrdemServicoEntity_.codigo, ordemServicoTaskCache.getOrdemServico(taskBean.get().getProcessInstanceId()).getCodigoOrdemServico());
      callActionDynamic(ordemServico, "cienciaOrdemServico");
    } else {
      // Both filters are switched on together: status DISTRIBUIDA plus the filter for orders
      // without acknowledgement.
      getSearch().activeAndAddParamWhereJpa("filtroStatus", "statusOrdemServico", StatusOrdemServicoType.DISTRIBUIDA);
      getSearch().activeWhereJpa("filtroSemCiencia");
    }
  }

  @Override
  public String getPageData() {
    return "dadosCienciaOrdemServico.jsf";
  }
}
