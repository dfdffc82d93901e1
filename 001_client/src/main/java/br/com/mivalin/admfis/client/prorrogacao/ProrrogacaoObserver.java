/*
 * Reacts to the framework's CRUD events for a ProrrogacaoEntity through CDI observers. On load it
 * fetches the linked service order's associations. On insert validation it checks a PRORROGACAO
 * request against configured limits, choosing the audit or diligence limit by
 * isProcedimentoAuditoriaFiscal on the order. On insert or change it asks OrdemServicoService to
 * extend the order, and after the persist or merge it runs the task action with the saved id. The
 * three static checks read their limits from the parameter helpers on each call, so a parameter
 * change takes effect on the next validation.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeProrrogacaoAuditoria;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
import br.com.mivalin.admfis.client.task.AcaoTaskType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.util.Collection;
import java.util.Map;

import javax.enterprise.event.Observes;

public class ProrrogacaoObserver {
	
	/**
	 * Initializes the order's tributes, suspensions, auditors, changes, inspection objectives and
	 * opening user when the entity is loaded, so these are populated while the entity is still
	 * attached.
	 */
	private void loadCrud(@Observes @JArchEventLoadCrud ProrrogacaoEntity prorrogacao) {
		JpaUtils.initialize(prorrogacao.getOrdemServico().getListaOrdemServicoTributo());
		JpaUtils.initialize(prorrogacao.getOrdemServico().getListaSuspensao());
		JpaUtils.initialize(prorrogacao.getOrdemServico().getListaAuditor());
		JpaUtils.initialize(prorrogacao.getOrdemServico().getListaAlteracao());
		JpaUtils.initialize(prorrogacao.getOrdemServico().getListaOrdemServicoObjetivoFiscalizacao());
		JpaUtils.initialize(prorrogacao.getOrdemServico().getUsuarioAbertura());
	}
	
	/**
	 * Runs only when the evaluation's request type is PRORROGACAO. The checks run in order (number
	 * of extensions, days of this extension, total deadline), and the first failure throws a
	 * ValidationException with a bundle message.
	 */
	private void validaInclusao(@Observes @JArchEventValidInsert ProrrogacaoEntity prorrogacao) {
		if (SolicitacaoType.PRORROGACAO.equals(prorrogacao.getAvaliacao().getTipoSolicitacao())) {
			// Counts every extension already stored for the same service order, looked up by the
			// field name "ordemServico".
			Collection<ProrrogacaoEntity> prorrogacoesRealizadas = ProrrogacaoRepository.getInstance()
					.searchAllBy("ordemServico", prorrogacao.getOrdemServico());
			if (isQuantidadeProrrogacaoViolado(prorrogacoesRealizadas.size(), prorrogacao))
				throw new ValidationException(BundleUtils.messageBundle("message.quantidadeProrrogacaoEsgotado"));
			// The message parameter is the day limit for the order's kind, converted to text by
			// string concatenation.
			if (isDiasProrrogacaoViolado(prorrogacao))
				throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeDiasProrrogacaoUltrapassado",
						""+getLimiteDiasProrrogacao(prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal())));
			// Total deadline is the requested days plus the order's current deadline, for example
			// 60 + 90 = 150, which the next check compares against the maximum in days.
			Long prazoFinal = prorrogacao.getPrazo() + prorrogacao.getOrdemServico().getPrazo();
			if (isProrrogacaoForaDoPrazoAcaoFiscal(prazoFinal, prorrogacao))
				throw new ValidationException(BundleUtils.messageBundle("message.prazoMaximoProrrogacaoEsgotado"));
		}
	}

	private void prorrogacao(@Observes @JArchEventInsertChange ProrrogacaoEntity prorrogacao, 
			OrdemServicoService ordemServicoService) {
		// Extends the order only when the current BPM task context is being finalized and no
		// acknowledgement has been recorded yet.
		if (BpmService.getInstance().isCheckedFinalizeTaskContext() && !prorrogacao.isCiencia())
			ordemServicoService.prorrogaOrdemServico(prorrogacao);
	}

	/**
	 * Runs after the persist or merge, so the id passed under "idProrrogacao" is the stored one.
	 */
	private void prorrogacaoOrdemServico(@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) ProrrogacaoEntity prorrogacao) {
		AcaoTaskType.getInstance().executa(Map.of("idProrrogacao", prorrogacao.getId()));
	}

	/**
	 * True only when the count exactly equals the limit for the order's kind. For example, with an
	 * audit limit of 2 and two extensions stored, a third is refused.
	 */
	private static boolean isQuantidadeProrrogacaoViolado(int quantidadeProrrogacoesRealizadas, ProrrogacaoEntity prorrogacao) {
		Integer quantidadeMaximoProrrogacaoAuditoria = ParametroQuantidadeProrrogacaoAuditoria.getInstance().getValue();
		Integer quantidadeMaximoProrrogacaoDiligencia = ParametroAdmfisUtils.getQuantidadeProrrogacaoDiligencia();
		boolean esgotadoQuantidadeProrrogacaoAuditoria = prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				quantidadeProrrogacoesRealizadas == quantidadeMaximoProrrogacaoAuditoria;
		boolean esgotadoQuantidadeProrrogacaoDiligencia = !prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				quantidadeProrrogacoesRealizadas == quantidadeMaximoProrrogacaoDiligencia;
		return esgotadoQuantidadeProrrogacaoAuditoria || esgotadoQuantidadeProrrogacaoDiligencia;
	}

	/**
	 * Uses a strict comparison, so a request equal to the limit passes. With a limit of 30, 30
	 * days is accepted and 31 is refused.
	 */
	private static boolean isDiasProrrogacaoViolado(ProrrogacaoEntity prorrogacao) {
		Integer prazoMaximoProrrogacaoAuditoria = ParametroAdmfisUtils.getQuantidadeDiasProrrogacaoAuditoria();
		Integer prazoMaximoProrrogacaoDiligencia = ParametroAdmfisUtils.getQuantidadeDiasProrrogoacaoDiligencia();
		boolean prazoProrrogacaoAuditoriaSuperiorPermitido = prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				prorrogacao.getPrazo() > prazoMaximoProrrogacaoAuditoria;
		boolean prazoProrrogacaoDiligenciaSuperiorPermitido = !prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				prorrogacao.getPrazo() > prazoMaximoProrrogacaoDiligencia;
		return prazoProrrogacaoAuditoriaSuperiorPermitido || prazoProrrogacaoDiligenciaSuperiorPermitido;
	}

	/**
	 * Converts the configured months to days at 30 per month. For example, 4 months gives 120, so
	 * a total deadline of 121 is refused and 120 is accepted.
	 */
	private static boolean isProrrogacaoForaDoPrazoAcaoFiscal(Long prazoFinal, ProrrogacaoEntity prorrogacao) {
		Integer prazoMaximoAuditoria = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalAuditoria().intValue() * 30;
		Integer prazoMaximoDiligencia = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalDiligencia().intValue() * 30;
		boolean prazoAuditoriaSuperiorPermitido = prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				prazoFinal > prazoMaximoAuditoria;
		boolean prazoDiligenciaSuperiorPermitido = !prorrogacao.getOrdemServico().isProcedimentoAuditoriaFiscal() && 
				prazoFinal > prazoMaximoDiligencia;
		return prazoAuditoriaSuperiorPermitido || prazoDiligenciaSuperiorPermitido;
	}

	/**
	 * Returns the same parameter that isDiasProrrogacaoViolado compares against, so the error
	 * message shows the limit that was actually applied.
	 */
	private static Integer getLimiteDiasProrrogacao(boolean ehAuditoria) {
		if (ehAuditoria)
			return ParametroAdmfisUtils.getQuantidadeDiasProrrogacaoAuditoria();
		return ParametroAdmfisUtils.getQuantidadeDiasProrrogoacaoDiligencia();
	}
	
}
