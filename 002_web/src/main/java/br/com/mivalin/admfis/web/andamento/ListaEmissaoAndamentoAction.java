/*
 * Backs a JSF list page of andamento records for one papel de trabalho, taken from the "andamento"
 * request parameter, and shapes its search filters and entry behaviour from request parameters and
 * the current BPM task. Setup runs in a fixed order: resolve the papel, check the impugnação flow,
 * read the anulação-de-ato flags (which can replace the papel), open a record for a BPM task, then
 * build the ordinary filters. The chamadaViaFluxoAiNldTcdImpugnacao flag set early makes the last
 * two steps return at once. isModoAnulacaoAto switches the filter set and also decides whether the
 * first row action is shown.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity_;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Only the first row action can appear in the list, and only in anulação mode; the other two
 * always render false and are reached through callActionDynamic in configuraAmbienteAnulacaoAto by
 * their ids.
 */
@JArchViewScoped
@JArchDynamicShowDataControllers(value = {
		@JArchDynamicShowDataController(
				id = "idSolicitarAnularAto", labelMenu = "label.solicitarAnulacaoAto",
				labelButton = "label.solicitarAnulacaoAto", icon = "fa fa-times",
				elRendered = "#{(a -> listaEmissaoAndamentoAction.isModoAnulacaoAto())(andamento)}",
				nameMethodDataController = "solicitaAnulacaoAto"
		),
		@JArchDynamicShowDataController(
				id = "idAnularAto", labelMenu = "label.aprovarAnulacaoAto",
				labelButton = "label.gravarDecisao", icon = "fa fa-check",
				elRendered = "#{(() -> false)(andamento)}",
				nameMethodDataController = "aprovaAnulacaoAto"
		),
		@JArchDynamicShowDataController(
				id = "idCientificarAnularAto", labelMenu = "label.cientificarAnulacaoAto",
				labelButton = "label.cientificarAnulacaoAto", icon = "fa fa-check",
				elRendered = "#{(() -> false)(andamento)}",
				nameMethodDataController = "cientificaAnulacaoAto"
		)
})
public class ListaEmissaoAndamentoAction extends CrudListController<AndamentoEntity, AndamentoService, AndamentoRepository> {

	// Passed as the "auditor" parameter of filtroAnulacaoAto.
	@Inject
	@AdmfisAuditorLogado
	private AuditorEntity auditor;

	// Read from the request unless already set, and replaced by TERMO_ANULACAO_ATO in anulação
	// mode; identificaIdAndamento, getPageData and getDescricaoPapelTrabalho dereference it
	// without a null check.
	protected PapelTrabalhoType papelTrabalho;
	// Each of the three flags is true only when its request parameter is exactly "S".
	private boolean solicitacaoAnulacaoAto;
	private boolean anulacaoAto;
	private boolean cientificacaoAnulacaoAto;

	// When true, the list is pinned to a single andamento and the BPM and normal setups are
	// skipped.
	protected boolean chamadaViaFluxoAiNldTcdImpugnacao;

	@PostConstruct
	private void init() {
		// Must run first because configuraViaFluxoImpugnacao reads papelTrabalho, and the anulação
		// step must precede the last two so isModoAnulacaoAto reflects the request.
		this.configuraPapelTrabalho();
		configuraViaFluxoImpugnacao();
		this.configuraAmbienteAnulacaoAto();
		this.configuraAmbienteChamadaViaBpm();
		this.configuraAmbienteChamadaNormal();
		// Runs last, after every request parameter above has been read.
		JavaScriptUtils.removeQueryParamsUrl();
	}

	private void configuraViaFluxoImpugnacao() {
		Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
		// Without a BPM task the flag stays false and the normal setup applies.
		if (taskBean.isEmpty()) return;
		if (this.papelTrabalho != null && this.papelTrabalho.isAiNldTcd()) {
			// The order id is read from the process instance, not from the task.
			Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico");
			OrdemServicoEntity ordemServicoImpugnacao = OrdemServicoRepository.getInstance().find(idOrdemServico);
			// A non-impugnação order leaves the page to the normal setup.
			if (!ordemServicoImpugnacao.isImpugnacao()) return;
			// noClearValueByButton keeps the clear button from removing this fixed id restriction.
			newSearchField(FieldType.ENTITY, AndamentoEntity_.id, ordemServicoImpugnacao.getAndamentoImpugnacao().getId())
					.noClearValueByButton();
			this.chamadaViaFluxoAiNldTcdImpugnacao = true;
		}
	}

	private void configuraAmbienteChamadaNormal() {
		if (this.chamadaViaFluxoAiNldTcdImpugnacao) {
			return;
		}
		String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
		String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();
		getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
		getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));
		if (this.isModoAnulacaoAto()) {
			// Anulação listing: the named filter gets finalized status, the logged auditor and
			// TERMO_ENCERRAMENTO as its parameters.
			activeAndAddParamsWhereJpa("AndamentoEntity.filtroAnulacaoAto",
					Map.of("statusFinalizado", StatusEmissaoDocumentoType.FINALIZADO,
							"auditor", this.auditor,
							"papelTrabalhoTeaf", PapelTrabalhoType.TERMO_ENCERRAMENTO
					));
			// Here papelTrabalho is TERMO_ANULACAO_ATO, so the per-papel filter is swapped for one
			// over every type passível de anulação plus TERMO_INICIO.
			removeFilter("AndamentoEntity.filtroPapelTrabalho"); // nao pode passar o papel trabalho desta: configuraPapelTrabalho()
			activeAndAddParamsWhereJpa("AndamentoEntity.filtroPapelTrabalhoAnulacaoAto",
					Map.of("papelTrabalho", PapelTrabalhoType.getPassiveisAnulacaoAto(),
							"tiaf", PapelTrabalhoType.TERMO_INICIO
					));
			// The quality filter is added only when the setor de qualidade parameter is on.
			if (ParametroPossuiSetorQualidade.getInstance().getValue()) {
				activeAndAddParamsWhereJpa("AndamentoEntity.filtroAprovadoQualidade",
						Map.of("papeisTrabalhoQualidade", PapelTrabalhoType.getCollectionAprovacaoQualidade(),
								"procedimentosSemQualidade", ProcedimentoType.getCollectionSemQualidade()
						));
			}
			// filtroSemCiencia, used in the normal branch, does not apply to anulação listings.
			removeFilter("AndamentoEntity.filtroSemCiencia");
		} else {
			removeFilter("AndamentoEntity.filtroAnulacaoAto");
			// Mirrors the condition under which the quality filter would have been added.
			if (ParametroPossuiSetorQualidade.getInstance().getValue()) {
				removeFilter("AndamentoEntity.filtroAprovadoQualidade");
			}
			removeFilter("AndamentoEntity.filtroPapelTrabalhoAnulacaoAto");
			// Normal listing: only records of the request's papel, with filtroSemCiencia active.
			activeAndAddParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho", this.papelTrabalho);
			activeWhereJpa("AndamentoEntity.filtroSemCiencia");
		}
	}

	// Opens a record form directly when the page is entered from a BPM task, outside the
	// impugnação flow and anulação mode.
	private void configuraAmbienteChamadaViaBpm() {
		if (this.chamadaViaFluxoAiNldTcdImpugnacao) {
			return;
		}
		if (this.isModoAnulacaoAto()) {
			return;
		}
		Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
		if (taskBean.isEmpty()) {
			return;
		}
		String acao = JsfUtils.getParameterRequest("acao");
		Long idAndamento = identificaIdAndamento(acao);
		// With no id found a new record is started; "CONSULTA" opens it read-only, and any other
		// acao opens it for change.
		if (idAndamento == null) {
			this.callInsert();
		} else if (acao != null && acao.equals("CONSULTA")) {
			this.callConsult(idAndamento);
		} else {
			this.callChange(idAndamento);
		}
	}

	// Returns the first id found, tried in order: request parameter idAndamentoFluxo (final when
	// there is no task), the papel-specific variable, the generic "idAndamento" variable, a task
	// variable for isRaaf, extra task/execution/process lookups for CONSULTA, and a process
	// variable for isTiaf.
	private Long identificaIdAndamento(String acao) {
		Long idAndamento = null;
		if (JsfUtils.getParameterRequest("idAndamentoFluxo") != null) {
			// A non-numeric parameter makes Long.valueOf throw NumberFormatException.
			idAndamento = Long.valueOf(JsfUtils.getParameterRequest("idAndamentoFluxo"));
		}
		String tipoRequisicao = JsfUtils.getParameterRequest("tipo");
		Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
		if (taskBean.isEmpty()) {
			return idAndamento;
		}
		if (idAndamento == null) {
			// tipo "R" or "r" reads execution-local variables; any other value, including null,
			// reads task-local ones.
			if ("R".equalsIgnoreCase(tipoRequisicao)) {
				idAndamento = (Long) BpmService.getInstance().getVariableLocalRuntimeService(taskBean.get().getExecutionId(), this.papelTrabalho.getVariavelBpmIdAndamento());
			} else {
				idAndamento = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), this.papelTrabalho.getVariavelBpmIdAndamento());
			}
		}
		if (idAndamento == null) {
			if ("R".equalsIgnoreCase(tipoRequisicao)) {
				idAndamento = (Long) BpmService.getInstance().getVariableLocalRuntimeService(taskBean.get().getExecutionId(), "idAndamento");
			} else {
				idAndamento = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), "idAndamento");
			}
		}
		// Any exception in this lookup is logged and swallowed, leaving idAndamento null for the
		// next fallbacks.
		try {
			if (idAndamento == null && this.papelTrabalho.isRaaf() && BpmService.getInstance().getVariablesRuntimeService(taskBean.get().getProcessInstanceId()).containsKey(this.papelTrabalho.getVariavelBpmIdAndamento())) {
				idAndamento = (Long) BpmService.getInstance().getVariableTask(taskBean.get().getId(), this.papelTrabalho.getVariavelBpmIdAndamento());
			}
		} catch (Exception e) {
			LogUtils.generate(e);
		}
		// These lookups convert through toString, so a stored Integer or String such as "15"
		// yields 15L, whereas the casts above require a stored Long.
		if (idAndamento == null && acao != null && acao.equals("CONSULTA")) {
			// procura o id na task, na execucao e por fim no processo
			Object idAndamentoObj = BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), this.papelTrabalho.getVariavelBpmIdAndamento());
			if (idAndamentoObj != null) {
				idAndamento = Long.valueOf(idAndamentoObj.toString());
			}
			if (idAndamento == null) {
				idAndamentoObj = BpmService.getInstance().getVariableLocalRuntimeService(taskBean.get().getExecutionId(), this.papelTrabalho.getVariavelBpmIdAndamento());
				if (idAndamentoObj != null) {
					idAndamento = Long.valueOf(idAndamentoObj.toString());
				}
			}
			if (idAndamento == null) {
				idAndamentoObj = BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), this.papelTrabalho.getVariavelBpmIdAndamento());
				if (idAndamentoObj != null) {
					idAndamento = Long.valueOf(idAndamentoObj.toString());
				}
			}
			if (idAndamento == null) {
				idAndamentoObj = BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), this.papelTrabalho.getVariavelBpmIdAndamento());
				if (idAndamentoObj != null) {
					idAndamento = Long.valueOf(idAndamentoObj.toString());
				}
			}
		}
		// Last fallback, used only for isTiaf: the variable from the whole process instance.
		if (idAndamento == null) {
			if (this.papelTrabalho.isTiaf()) {
				idAndamento = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), this.papelTrabalho.getVariavelBpmIdAndamento());
			}
		}
		return idAndamento;
	}

	private void configuraAmbienteAnulacaoAto() {
		// A missing parameter defaults to "N", so the flag is false.
		this.solicitacaoAnulacaoAto = "S".equals(JsfUtils.getParameterRequest("solicitacaoAnulacaoAto", "N"));
		this.anulacaoAto = "S".equals(JsfUtils.getParameterRequest("anulacaoAto", "N"));
		this.cientificacaoAnulacaoAto = "S".equals(JsfUtils.getParameterRequest("cientificacaoAnulacaoAto", "N"));

		if (this.isModoAnulacaoAto()) {
			// Overrides whatever papel came from the "andamento" parameter.
			this.papelTrabalho = PapelTrabalhoType.TERMO_ANULACAO_ATO;
			String idAndamentoAnulacaoAtoStr = JsfUtils.getParameterRequest("idAndamentoAnulacaoAto");
			// Without idAndamentoAnulacaoAto only the list is shown.
			if (idAndamentoAnulacaoAtoStr != null) {
				Long idAndamentoAnulacaoAto = Long.valueOf(idAndamentoAnulacaoAtoStr);
				// anulacaoAto is checked first, so if both flags are "S" only idAnularAto runs;
				// solicitação alone opens no record.
				if (this.anulacaoAto) {
					this.callActionDynamic(idAndamentoAnulacaoAto, "idAnularAto");
				} else if (this.cientificacaoAnulacaoAto) {
					this.callActionDynamic(idAndamentoAnulacaoAto, "idCientificarAnularAto");
				}
			}
		}
	}

	// Keeps a value already assigned to papelTrabalho.
	private void configuraPapelTrabalho() {
		if (papelTrabalho == null) {
			this.papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(JsfUtils.getParameterRequest("andamento"));
		}
	}

	public String getPageData() {
		// The %s is filled last with "AutoInfracao" or "Andamento"; e.g. sigla X with anulacaoAto
		// gives dadosEmissaoAndamento.jsf?andamento=X&anulacaoAto=S.
		String pageResult = "dadosEmissao%s.jsf?andamento=" + this.papelTrabalho.getSigla();
		if (this.solicitacaoAnulacaoAto) {
			pageResult += "&solicitacaoAnulacaoAto=S";
		}
		if (this.anulacaoAto) {
			pageResult += "&anulacaoAto=S";
		}
		if (this.cientificacaoAnulacaoAto) {
			pageResult += "&cientificacaoAnulacaoAto=S";
		}
		if (JsfUtils.getQueryString() != null) {
			// Doubling % keeps encoded characters literal through String.format: "a%20b" becomes
			// "a%%20b" and formats back to "a%20b".
			pageResult += "&" + JsfUtils.getQueryString().replace("%", "%%");
		}
		return String.format(pageResult, this.papelTrabalho.isAiNldTcd() ? "AutoInfracao" : "Andamento");
	}

	public String getDescricaoPapelTrabalho() {
		return papelTrabalho.getDescricao();
	}

	// True when any one of the three anulação flags is set.
	public boolean isModoAnulacaoAto() {
		return this.solicitacaoAnulacaoAto || this.anulacaoAto || this.cientificacaoAnulacaoAto;
	}
}
