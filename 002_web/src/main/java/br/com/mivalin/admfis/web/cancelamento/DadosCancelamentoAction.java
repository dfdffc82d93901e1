/*
 * Data screen for a service order in the cancellation flow. On creation it logs, at warning level,
 * whether it was opened from a workflow task. It then sends the user back to the task list or the
 * cancellation list accordingly. Cancelling the current order is delegated to the service.
 */
package br.com.mivalin.admfis.web.cancelamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.util.LogUtils;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosCancelamentoAction extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

	@PostConstruct
	private void init() {
		LogUtils.warning("Iniciou via Fluxo = " + BpmService.getInstance().isTaskContext());
	}

	public String getPageList() {
		if (BpmService.getInstance().isTaskContext()) {
			return "../tarefa/listaTarefaAdmfis.jsf";
		}
		return "listaCancelamento.jsf";
	}

	public String getDescricaoPapelTrabalho() {
		// Description of the cancellation-term paper type, shown on the page.
		return PapelTrabalhoType.TERMO_CANCELAMENTO.getDescricao();
	}

	public void cancelamentoOrdemServico() {
		// This method name is the one that ListaCancelamentoAction's dynamic
		// 'cancelarOrdemServico' action points to.
		getService().cancelaOrdemServico(getEntity());
	}

	public boolean isDeveExibirNivel() {
		// The flag is read from the productivity-rule service on every call and is not cached
		// here.
		return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
	}
}
