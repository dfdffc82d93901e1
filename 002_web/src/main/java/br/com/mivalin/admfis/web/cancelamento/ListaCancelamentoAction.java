/*
 * Lists service orders that can be cancelled and exposes the dynamic action
 * 'cancelarOrdemServico', which invokes cancelamentoOrdemServico on the data controller. When
 * created inside a workflow task whose process holds idOrdemServico, it fires that action for the
 * order and stops. Otherwise it prepares the search: it sets the code mask, limits the status
 * combo and the filtroStatus JPA filter to in-progress statuses, and binds parameters for orders
 * without a start term.
 */
package br.com.mivalin.admfis.web.cancelamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
@JArchDynamicShowDataController(id = "cancelarOrdemServico", labelMenu = "label.cancelar", labelButton = "label.cancelarOrdemServico",
								icon = "pi pi-times", nameMethodDataController = "cancelamentoOrdemServico")
public class ListaCancelamentoAction extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {
	
	@PostConstruct
	private void init() {
		Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
		if (optTask.isPresent()) {
			// Read from the process instance's runtime variables, not from the task's local ones
			// as the evaluation lists do.
			Long idOrdemServico = BpmService.getInstance().getVariableRuntimeService(optTask.get().getProcessInstanceId(), "idOrdemServico");
			if (idOrdemServico != null) {
				// The return skips the search setup, since the dynamic action has already taken
				// over.
				callActionDynamic(idOrdemServico, "cancelarOrdemServico");
				return;
			}
		}
		// Optional.get throws NoSuchElementException when the list has no 'codigo' search field,
		// so these field names must exist on the list.
		getFieldSearch("codigo").get().mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue());
		getFieldSearch("status").get().itemsCombobox(StatusOrdemServicoType.getEmAndamento());
		// Named parameters for the list query: the "SEM TIAF" text and the start-term paper type.
		addParam("codigoSemTiaf", "SEM TIAF");
		addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
		// Uses the same in-progress status set as the combo above, so the filter and the combo
		// agree.
		activeAndAddParamsWhereJpa("filtroStatus", Map.of("statusOrdemServico", StatusOrdemServicoType.getEmAndamento()));
	}

	public String getPageData() {
		return "dadosCancelamento.jsf";
	}

	public String getDescricaoPapelTrabalho() {
		return PapelTrabalhoType.TERMO_CANCELAMENTO.getDescricao();
	}

}
