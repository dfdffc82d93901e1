/*
 * List of cancellation requests. When opened inside a workflow task, it edits the request whose id
 * the task's local variable idSolicitacaoCancelamento holds, or calls insert when that variable is
 * empty. Outside a task, init does nothing and the generic list behaviour applies.
 */
package br.com.mivalin.admfis.web.cancelamento;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaSolicitacaoCancelamentoAction extends CrudListController<SolicitacaoEntity, SolicitacaoService, SolicitacaoRepository> {
	
	@PostConstruct
	private void init() {
		Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
		if (optTask.isPresent()) {
			Long idSolicitacaoCancelamento = BpmService.getInstance().getVariableLocalTask(optTask.get().getId(), "idSolicitacaoCancelamento");
			if (idSolicitacaoCancelamento != null) {
				// The request is loaded by id through the repository before change is called with
				// it.
				SolicitacaoEntity solicitacao = getRepository().find(idSolicitacaoCancelamento);
				callChange(solicitacao);
				return;
			}
			// Unlike ListaAvaliacaoCancelamentoAction, insert is called only inside a task;
			// outside one, no record is opened.
			callInsert();
		}
	}

	public String getPageData() {
		return "dadosSolicitacaoCancelamento.jsf";
	}


}
