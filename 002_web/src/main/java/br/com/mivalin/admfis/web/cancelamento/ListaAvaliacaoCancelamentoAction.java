/*
 * Controller listing evaluations; when opened from a workflow task it opens the evaluation whose
 * id the task stores, or starts a new one if no id is stored.
 */
package br.com.mivalin.admfis.web.cancelamento;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaAvaliacaoCancelamentoAction extends CrudListController<AvaliacaoEntity, AvaliacaoService, AvaliacaoRepository> {
	
	@PostConstruct
	private void init() {
		Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
		if (optTask.isPresent()) {
			// The id is read from the task's local variables; null means the task has no
			// evaluation yet.
			Long idAvaliacaoCancelamento = BpmService.getInstance().getVariableLocalTask(optTask.get().getId(), "idAvaliacaoCancelamento");
			if (idAvaliacaoCancelamento != null) {
				AvaliacaoEntity avaliacaoEntity = getRepository().find(idAvaliacaoCancelamento);
				callChange(avaliacaoEntity);
				// Returning here keeps callInsert from also running after callChange.
				return;
			}
			callInsert();
		}
	}
	
	/**
	 * Data page used for this list's records.
	 */
	public String getPageData() {
		return "dadosAvaliacaoCancelamento.jsf";
	}
}
