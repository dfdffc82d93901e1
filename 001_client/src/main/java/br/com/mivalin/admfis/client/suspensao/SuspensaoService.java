/*
 * Creates a suspension period for a service order and drives the acknowledgements that follow it
 * in the BPM process. suspende validates, inserts the SuspensaoEntity, then correlates a message
 * to the order's process instance carrying the new id as variable idSuspensao. geraCienciaViaDec
 * later reads that variable back to find the suspension and record a DEC acknowledgement. The
 * other two public methods record acknowledgements and complete the task in context.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.validation.constraints.NotNull;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.runtime.Execution;
import org.camunda.bpm.engine.runtime.ProcessInstance;

@JArchService
public class SuspensaoService extends CrudService<SuspensaoEntity, SuspensaoRepository> {

	/**
	 * Fired only by adicionaCienciaContribuinte; observers must match the INCLUIR qualifier value
	 * to receive it.
	 */
	@Inject
	@AdmfisCiencia(EventoCienciaType.INCLUIR)
	private Event<SuspensaoEntity> admfisCienciaEvent;

	public static SuspensaoService getInstance() {
		return CDI.current().select(SuspensaoService.class).get();
	}

	/**
	 * Validation runs before any insert, and correlation runs after it so the suspension already
	 * has its id; all three share one transaction, so a runtime exception while correlating rolls
	 * back the insert.
	 */
	@Transactional
	public void suspende(@NotNull OrdemServicoEntity ordemServico, @NotNull LocalDate dataInicio,
			@NotNull LocalDate dataFim, @NotNull String motivo) {
		validaSuspensao(ordemServico, dataInicio, dataFim);
		SuspensaoEntity suspensao = geraSuspensao(ordemServico, dataInicio, dataFim, motivo);
		geraTarefaCienciaSuspensaoFluxoBpm(ordemServico, suspensao);
	}

	private static void geraTarefaCienciaSuspensaoFluxoBpm(OrdemServicoEntity ordemServico, SuspensaoEntity suspensao) {
		RuntimeService runtimeService = CDI.current().select(RuntimeService.class).get();
		// Expects one execution whose idOrdemServico variable equals the order id; singleResult
		// throws if several match.
		Execution execution = runtimeService.createExecutionQuery()
				.variableValueEquals("idOrdemServico", ordemServico.getId()).singleResult();
		// Stores idSuspensao on the process instance, where geraCienciaViaDec looks it up later.
		runtimeService.createMessageCorrelation("messageSuspensaoOrdemServico")
				.processInstanceId(execution.getProcessInstanceId()).setVariable("idSuspensao", suspensao.getId())
				.correlate();
	}

	private SuspensaoEntity geraSuspensao(OrdemServicoEntity ordemServico, LocalDate dataInicio, LocalDate dataFim,
			String motivo) {
		SuspensaoEntity suspensao = (SuspensaoEntity) getInstance().createEntity();
		suspensao.setDataInicio(LocalDate.now());
		suspensao.setMotivo(motivo);
		suspensao.setDataInicio(dataInicio);
		suspensao.setDataFim(dataFim);
		suspensao.setOrdemServico(ordemServico);
		getRepository().insert(suspensao);
		return suspensao;
	}

	/**
	 * Rejects a closed order, a start before today, an end before the start, and any overlap with
	 * an existing suspension; each check throws a ValidationException with a bundled message, so
	 * the first failure wins.
	 */
	private static void validaSuspensao(OrdemServicoEntity ordemServico, LocalDate dataInicio, LocalDate dataFim) {
		if (ordemServico.isEncerrada()) {
			throw new ValidationException(BundleUtils.messageBundle("message.ordemServicoJaEncerrada"));
		}
		if (dataInicio.isBefore(LocalDate.now())) {
			throw new ValidationException(BundleUtils.messageBundle("message.dataInicioInferioDataAtual"));
		}
		if (dataFim.isBefore(dataInicio)) {
			throw new ValidationException(BundleUtils.messageBundle("message.dataFimInferioDataInicio"));
		}
		// Overlap is probed day by day: for the 10th to the 13th, the start and end are checked
		// here, then the loop checks the 11th and 12th.
		boolean existeSuspensaoDataInicio = SuspensaoRepository.getInstance().exists(ordemServico, dataInicio);
		boolean existeSuspensaoDataFim = SuspensaoRepository.getInstance().exists(ordemServico, dataFim);
		boolean existeSuspensaoPeriodo = false;
		// Runs zero times when the end equals the start or the day after it, and stops at the
		// first day already suspended.
		for (LocalDate data = dataInicio.plusDays(1); data.isBefore(dataFim) && !existeSuspensaoPeriodo; data = data.plusDays(1)) {
			existeSuspensaoPeriodo = SuspensaoRepository.getInstance().exists(ordemServico, data);
		}
		if (existeSuspensaoDataInicio || existeSuspensaoDataFim || existeSuspensaoPeriodo) {
			throw new ValidationException(BundleUtils.messageBundle("message.ordemServicoSuspensaAnteriormente"));
		}
	}

	@Transactional
	public void geraCienciaAuditor(SuspensaoEntity suspensao) {
		ProcessoEletronicoService.getInstance().geraCienciaSuspensaoAuditor(suspensao);
		BpmService.getInstance().completeTaskContext();
	}

	/**
	 * Saves the suspension with its taxpayer acknowledgement, notifies INCLUIR observers, builds
	 * the complementary order documents, and completes the task in context last.
	 */
	@Transactional
	public void adicionaCienciaContribuinte(SuspensaoEntity suspensao) {
		change(suspensao);
		admfisCienciaEvent.fire(suspensao);
		ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarSuspensao(
				suspensao.getSuspensaoCiencia(), suspensao.getOrdemServico());
		ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarSuspensaoUpload(suspensao);
		BpmService.getInstance().completeTaskContext();
	}

	/**
	 * Returns silently when no process instance has the order id as business key, when idSuspensao
	 * is unset or names no row, or when the suspension already has an acknowledgement, so repeated
	 * calls add nothing.
	 */
	@Transactional
	public void geraCienciaViaDec(OrdemServicoEntity ordemServico) {

		ProcessInstance processInstance = BpmService.getInstance().getProcessInstanceBusinessKey(
				ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString()).orElse(null);
		if (processInstance == null) {
			return;
		}
		Object idSuspensaoAux = BpmService.getInstance()
				.getVariableRuntimeService(processInstance.getProcessInstanceId(), "idSuspensao");
		if (idSuspensaoAux == null) {
			return;
		}
		// Parsing the string form accepts the variable whether it was stored as a number or as
		// text.
		Long idSuspensao = Long.valueOf(idSuspensaoAux.toString());
		SuspensaoEntity suspensao = getRepository().findAny(idSuspensao).orElse(null);
		if (suspensao == null) {
			return;
		}
		if (suspensao.getSuspensaoCiencia() != null) {
			return;
		}
		SuspensaoCienciaEntity suspensaoCiencia = SuspensaoCienciaService.getInstance().createEntity();
		suspensaoCiencia.setTipoCiencia(CienciaType.DEC);
		suspensaoCiencia.setDataHoraCiencia(LocalDateTime.now());
		suspensaoCiencia.setSuspensao(suspensao);
		suspensao.setSuspensaoCiencia(suspensaoCiencia);
		getRepository().change(suspensao);

		ProcessoEletronicoService.getInstance().geraCienciaOrdemServicoComplementarSuspensao(suspensaoCiencia,
				ordemServico);

		BpmService.getInstance().setVariableRuntimeService(processInstance.getProcessInstanceId(), "idSuspensaoCiencia",
				suspensao.getId());
	}
}
