/*
 * Data screen for the evaluation of a cancellation request. On creation, a new record started
 * inside a task is linked to the request whose id the process execution holds under
 * idSolicitacaoCancelamento. The entity's stored approval is turned into the text answer that the
 * page edits through registraAvaliacao. Just before saving, that answer is written back to the
 * entity as true, false or null.
 */
package br.com.mivalin.admfis.web.cancelamento;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosAvaliacaoCancelamentoAction extends CrudDataController<AvaliacaoEntity, AvaliacaoService, AvaliacaoRepository> {

	/**
	 * Text form of the approval: "S" means approved, "N" denied, and null or empty means pending.
	 */
	private String respostaAvaliacao;

	@PostConstruct
	private void init() {
		Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
		if (isStateInsert() && taskBean.isPresent()) {
			// Runtime variable of the execution; when it is absent, the new evaluation is left
			// without a request.
			Long idSolicitacaoCancelamento = BpmService.getInstance().getVariableRuntimeService(taskBean.get().getExecutionId(), "idSolicitacaoCancelamento");
			if (idSolicitacaoCancelamento != null) {
				SolicitacaoEntity solicitacao = SolicitacaoRepository.getInstance().findWithFetchGraphBy(idSolicitacaoCancelamento, "graphSolicitacaoOrdemServico");
				getEntity().setSolicitacao(solicitacao);
			}
		}
		// Boolean true becomes "S" and false becomes "N"; a null entity or null approval leaves
		// the answer null, so the page starts as pending.
		if (getEntity() != null && getEntity().getAprovado() != null) {
			if (getEntity().getAprovado()) {
				respostaAvaliacao = "S";
			} else {
				respostaAvaliacao = "N";
			}
		} else {
			respostaAvaliacao = null;
		}
	}

	@JArchCrudDataBeforeSave
	public void processaAntesChamarBotaoGravar() {
		// Pending is checked first, so an empty answer stores null rather than false.
		if (isPendente()) {
			getEntity().setAprovado(null);
		} else {
			// Any non-empty answer other than "S" (case ignored) is saved as false. For example,
			// "s" gives true and "N" gives false.
			getEntity().setAprovado(isAprovado());
		}
	}
	
	public String getPageList() {
		// Inside a task the user returns to the task list; otherwise to the
		// cancellation-evaluation list.
		if (BpmService.getInstance().isTaskContext()) {
			return "../tarefa/listaTarefaAdmfis.jsf";
		}
		return "listaAvaliacaoCancelamento.jsf";
	}
	
	public String getRespostaAvaliacao() {
		return respostaAvaliacao;
	}

	public void registraAvaliacao(String valor) {
		this.respostaAvaliacao = valor;
	}

	public boolean isPendente() {
		return respostaAvaliacao == null || respostaAvaliacao.isEmpty();
	}
	
	public boolean isAprovado() {
		return "S".equalsIgnoreCase(respostaAvaliacao);
	}
	
	public boolean isNegado() {
		return "N".equalsIgnoreCase(respostaAvaliacao);
	}

}
