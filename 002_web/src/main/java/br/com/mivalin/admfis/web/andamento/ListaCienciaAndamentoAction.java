/*
 * Lists progress records filtered by work-paper type and offers row actions to add or remove a
 * ciência. On initialisation it resolves the work-paper type from the "andamento" request
 * parameter and reads an optional cancel id. Inside a BPM task, it looks up a solicitação or
 * progress id in process variables and runs the add or remove action at once. The data page URL
 * carries the type's sigla, the cancel id and the current query string.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;

/**
 * The two actions exclude each other on each row: "add" is rendered only when
 * getAndamentoCiencia() is null, and "remove" only when it is set.
 */
@JArchViewScoped
@JArchDynamicShowDataControllers(
		value = {
				@JArchDynamicShowDataController(id = "adicionaCienciaDocumento", labelMenu = "label.adicionaCiencia", labelButton = "label.adicionaCiencia", icon = "fa fa-calendar", elRendered = "#{(a -> a.getAndamentoCiencia() eq null)(andamento)}", nameMethodDataController = "adicionaCienciaDocumento"),
				@JArchDynamicShowDataController(id = "removeCienciaDocumento", labelMenu = "label.removeCiencia", labelButton = "label.removeCiencia", icon = "fa fa-remove", elRendered = "#{(a -> a.getAndamentoCiencia() ne null)(andamento)}", nameMethodDataController = "removeCienciaDocumento")
		})
public class ListaCienciaAndamentoAction  extends CrudListController<AndamentoEntity, AndamentoService, AndamentoRepository> {

	// Starts from the request sigla, but a solicitação found in the task replaces it with that
	// solicitação's andamento's type.
	private PapelTrabalhoType papelTrabalho;
	private Long idAndamentoCancelado;

	@PostConstruct
	private void init(){
		papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(JsfUtils.getParameterRequest("andamento"));
		// Optional parameter; Long.valueOf throws NumberFormatException if it is not numeric.
		if (JsfUtils.getParameterRequest("idEntityCancel") != null) {
			idAndamentoCancelado = Long.valueOf(JsfUtils.getParameterRequest("idEntityCancel"));
		}
		Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
		if (optTask.isPresent()) {
			// Reads an execution-level variable through the task's execution id, not a task-local
			// one.
			Long idSolicitacao = (Long) BpmService.getInstance().getVariableLocalRuntimeService(optTask.get().getExecutionId(), "idSolicitacao");
			if (idSolicitacao != null) {
				SolicitacaoEntity solicitacao = SolicitacaoRepository.getInstance().find(idSolicitacao);
				papelTrabalho = solicitacao.getAndamento().getPapelTrabalho();
				// A task tied to a solicitação always removes the ciência, and the return also
				// skips the type filter set at the end of init.
				removeCienciaDocumento(solicitacao.getAndamento());
				return;
			}
			// The id is looked up in order: the type-specific variable, then the generic
			// "idAndamento", then, only when isRaaf() holds, the task variable under the
			// type-specific name.
			Long idAndamento = (Long) BpmService.getInstance().getVariableLocalRuntimeService(optTask.get().getExecutionId(), papelTrabalho.getVariavelBpmIdAndamento());
			if (idAndamento == null) {
				idAndamento = (Long) BpmService.getInstance().getVariableLocalRuntimeService(optTask.get().getExecutionId(), "idAndamento");
			}
			if (idAndamento == null && papelTrabalho.isRaaf()) {
				idAndamento = (Long) BpmService.getInstance().getVariableTask(optTask.get().getId(), papelTrabalho.getVariavelBpmIdAndamento());
			}
			if (idAndamento != null) {
				AndamentoEntity andamento = getRepository().find(idAndamento);
				// Toggles the state: a record without a ciência gets one added, and a record with
				// one has it removed.
				if (andamento.getAndamentoCiencia() == null) {
					adicionaCienciaDocumento(andamento);
				} else {
					removeCienciaDocumento(andamento);
				}
			}
		}

		// Binds the type to the named JPQL restriction and activates it, so the list shows only
		// records of this type.
		getSearch().addParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho", papelTrabalho);
		getSearch().activeWhereJpa("AndamentoEntity.filtroPapelTrabalho");
	}

	@Override
	public String getPageData() {
		// With sigla S and cancel id 42, the result is
		// "dadosCienciaAndamento.jsf?andamento=S&idEntityCancel=42&" followed by the current query
		// string.
		String demaisParametros = "";
		if (idAndamentoCancelado != null) {
			demaisParametros = "&idEntityCancel=" + idAndamentoCancelado;
		}
		return "dadosCienciaAndamento.jsf?andamento=" + papelTrabalho.getSigla() + demaisParametros + "&" + JsfUtils.getQueryString();
	}

	// Dispatches by name to the dynamic action declared in the class annotation; the name must
	// match that annotation's id.
	public void adicionaCienciaDocumento(AndamentoEntity andamento) {
		callActionDynamic(andamento, "adicionaCienciaDocumento");
	}


	public void removeCienciaDocumento(AndamentoEntity andamento) {
		callActionDynamic(andamento, "removeCienciaDocumento");
	}

	// documentoComCiencia and documentoSemCiencia are exact complements for the same record.
	public boolean documentoComCiencia(AndamentoEntity andamento) {
		return andamento.getAndamentoCiencia() != null;
	}
	public boolean documentoSemCiencia(AndamentoEntity andamento) {
		return andamento.getAndamentoCiencia() == null;
	}

	public String getDescricaoPapelTrabalho() {
		return papelTrabalho.getDescricao();
	}

}
