/*
 * Lists service orders in progress so one can be opened for changes. Inside a BPM task that
 * carries an idOrdemServico variable, init skips the search setup entirely and opens that order
 * straight away through the dynamic action declared on the class. Otherwise init sets query
 * parameters, masks for the code and the inscrição municipal, the status options, and a JPA filter
 * that limits the list to in-progress statuses.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.parametro.ParametroMascaraInscricaoMunicipal;
import br.com.mivalin.corporativo.parametro.ParametroTamanhoInscricaoMunicipal;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

/**
 * The id declared here is the one init passes to callActionDynamic; the action runs
 * alteraOrdemServico on the data controller.
 */
@JArchViewScoped
@JArchDynamicShowDataController(
  id = "alterarOrdemServico",
  labelMenu = "label.alterarOrdemServico",
  labelButton = "label.alterarOrdemServico",
  icon = "ui-icon-pencil",
  nameMethodDataController = "alteraOrdemServico")
public class ListaAlteracaoOrdemServicoAction extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  @PostConstruct
  private void init() {
    Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();

    if (taskBean.isPresent()) {
      // The order id is read from the process instance variables, unlike the ciência page, which
      // reads them by execution id.
      Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico");
      if (idOrdemServico != null) {
        OrdemServicoEntity ordemServicoEntity = getRepository().find(idOrdemServico);

        callActionDynamic(ordemServicoEntity, "alterarOrdemServico");
        // Returning here leaves the search parameters and filters unset, since the page goes
        // straight to the order.
        return;
      }
    }

    addParam("codigoSemTiaf", "SEM TIAF");
    addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
    getFieldSearch("codigo").ifPresent(fs -> fs.mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue()));
    getFieldSearch("status").ifPresent(fs -> fs.itemsCombobox(StatusOrdemServicoType.getEmAndamento()));
    // Inscrição municipal input is masked and padded with zeros on the left up to the configured
    // length, e.g. a length of 8 turns 123 into 00000123.
    getFieldSearch("sujeitoPassivo.inscricaoMunicipal").ifPresent(fs -> fs
      .mask(ParametroMascaraInscricaoMunicipal.getInstance().getValue())
      .quantityZeroLeft(ParametroTamanhoInscricaoMunicipal.getInstance().getValue().intValue())
      .zeroLeft()
    );
    // The same in-progress set drives both the status combobox and this filter, so the combobox
    // cannot offer a status the filter excludes.
    activeAndAddParamsWhereJpa("filtroStatus", Map.of("statusOrdemServico", StatusOrdemServicoType.getEmAndamento()));
  }

  @Override
  public String getPageData() {
    return "dadosAlteracaoOrdemServico.jsf";
  }
}
