/*
 * Hooks AndamentoEntity into the JArch CRUD lifecycle and into the application's ciência events
 * through CDI observer methods. Loading the CRUD screen passes the entity's associations to
 * JpaUtils.initialize. Validation events on insert and change hand their checks to the entity,
 * AndamentoService and OrdemServicoService, and the duplicate-penalty check throws
 * ValidationException to reject the save. Insert events adjust the entity and generate its DAM
 * number, while observers marked MomentType.AFTER run once the persist or merge has happened. CDI
 * sets no order among observers of one event unless they are prioritized, so no check here should
 * rely on another having run.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.AdmfisCienciaDec;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidDynamic;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.util.List;

import javax.enterprise.event.Observes;

public class AndamentoObserver {

	/**
	 * Passes each association the CRUD form may read to JpaUtils.initialize; getOrdemServico() is
	 * dereferenced with no null check, so an andamento without an ordem de serviço fails here with
	 * a NullPointerException.
	 */
	private static void loadCrud(@Observes @JArchEventLoadCrud AndamentoEntity andamento) {
		JpaUtils.initialize(andamento.getOrdemServico().getListaAndamento());
		// The recebimento/devolução list is only initialized for TRD or TDD andamentos; for any
		// other type it is left as loaded.
		if (andamento.isTrd() || andamento.isTdd()) {
			JpaUtils.initialize(andamento.getListaRecebimentoDevolucao());
		}
		JpaUtils.initialize(andamento.getListaAndamentoDocumento());
		JpaUtils.initialize(andamento.getOrdemServico().getListaAuditor());
		JpaUtils.initialize(andamento.getOrdemServico().getListaOrdemServicoTributo());
		JpaUtils.initialize(andamento.getOrdemServico().getListaOrdemServicoObjetivoFiscalizacao());
		JpaUtils.initialize(andamento.getOrdemServico().getListaAlteracao());
		JpaUtils.initialize(andamento.getOrdemServico().getListaSuspensao());
		JpaUtils.initialize(andamento.getOrdemServico().getUsuarioAbertura());
		JpaUtils.initialize(andamento.getDispositivoPenalidade());
		JpaUtils.initialize(andamento.getListaAndamentoValorEstimativa());
		JpaUtils.initialize(andamento.getListaAndamentoValorProprio());
		JpaUtils.initialize(andamento.getListaAndamentoValorRetido());
		JpaUtils.initialize(andamento.getListaAndamentoValorSociedadeProfissional());
		JpaUtils.initialize(andamento.getListaCompetenciasObrigacaoAcessoria());
		JpaUtils.initialize(andamento.getListaEnviadoSei());
		JpaUtils.initialize(andamento.getListaControverso());

		// The tributo link is optional, and without this check the chain to
		// getListaTributoFiscalTributo would throw; once the link exists, getTributo() is
		// dereferenced without a check.
		if (andamento.getOrdemServicoTributo() != null) {
			JpaUtils.initialize(andamento.getOrdemServicoTributo().getTributo().getListaTributoFiscalTributo());
		}

		// The obrigação acessória is initialized for every andamento except an AI/TCD of principal
		// obligation.
		if (!andamento.isAiTcdObrigacaoPrincipal()) {
			JpaUtils.initialize(andamento.getObrigacaoAcessoria());
		}

		if (andamento.isTeaf()) {
			JpaUtils.initialize(andamento.getOrdemServico().getListaAndamento());
		}
	}

	/**
	 * Runs on both insert and change and hands the suspension check of the ordem de serviço to
	 * OrdemServicoService.
	 */
	private void verificaSuspensaoAndamento(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		OrdemServicoService.getInstance().validaSuspensao(andamento.getOrdemServico());
	}

	private void verificaCancelamentoAndamento(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		andamento.getOrdemServico().validaSolicitacaoCancelamento();
	}

	/**
	 * Runs the same cancellation-request check as the observer above, but for validations fired
	 * with dynamic set to true, so a dynamic action is checked as well as a plain save.
	 */
	private void verificaCancelamentoAndamentoDynamic(@Observes @JArchEventValidInsertChange(dynamic = true) AndamentoEntity andamento) {
		andamento.getOrdemServico().validaSolicitacaoCancelamento();
	}

	private void validaLavraturaAposPrazoExpiracaoOrdemServico(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		andamento.validaPrazoExpirado();
	}

	/**
	 * Runs only on insert; the validations after it also run when an existing andamento is
	 * changed.
	 */
	private void validaInclusao(@Observes @JArchEventValidInsert AndamentoEntity andamento) {
		AndamentoService.getInstance().validaInclusao(andamento);
	}

	private void validaAiNldTcd(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		AndamentoService.getInstance().validaAiNldTcd(andamento);
	}

	private void validaTeaf(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		AndamentoService.getInstance().validaTeaf(andamento);
	}

	private void validaTit(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		AndamentoService.getInstance().validaTit(andamento);
	}

	/**
	 * Fired only for inserts, so the entity's own adjustments and its DAM number are not redone
	 * when the andamento is edited.
	 */
	private void antesIncluir(@Observes @JArchEventInsert AndamentoEntity andamento) {
		andamento.ajusteInclusao();
	}

	private void geraNumeroDam(@Observes @JArchEventInsert AndamentoEntity andamento) {
		andamento.geraNumeroDam();
	}

	/**
	 * MomentType.AFTER makes this run after the persist or merge, so the service works with the
	 * stored andamento.
	 */
	private void preenchePeriodoEfetivoTeaf(
			@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) AndamentoEntity andamento) {
		AndamentoService.getInstance().preenchePeriodoEfetivoTeaf(andamento);
	}

	/**
	 * Also runs after the persist or merge, handing the stored andamento to the service to finish
	 * the task and save its variables.
	 */
	private void taskBpmAndamento(
			@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) AndamentoEntity andamento) {
		AndamentoService.getInstance().finalizaSalvaVariaveisTask(andamento);
	}

	private void validaEscolhaAiTcd(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		AndamentoService.getInstance().validaEscolhaAiTcd(andamento);
	}

	/**
	 * Both this observer and the next answer the dynamic validation named
	 * adicionaCienciaDocumento; the name must match the one used where that validation is fired.
	 */
	private void validaCiencia(@Observes @JArchEventValidDynamic("adicionaCienciaDocumento") AndamentoEntity andamento) {
		AndamentoService.getInstance().validaCiencia(andamento);
	}

	private void validaDataCiencia(@Observes @JArchEventValidDynamic("adicionaCienciaDocumento") AndamentoEntity andamento) {
		andamento.validaDataHoraCiencia();
	}

	/**
	 * The custom ciência events carry different payloads: removal passes a DuplaAndamentoCiencia,
	 * while both inclusion events pass the andamento itself.
	 */
	private void exclusaoCienciaAndamento(@Observes @AdmfisCiencia(EventoCienciaType.REMOVER) DuplaAndamentoCiencia duplaAndamentoCiencia) {
		AndamentoService.getInstance().excluiCiencia(duplaAndamentoCiencia);
	}

	private void finalizaTaskRegistroCienciaViaDec(@Observes @AdmfisCienciaDec(EventoCienciaType.INCLUIR) AndamentoEntity andamento) {
		AndamentoService.getInstance().finalizaTaskRegistroCienciaViaDec(andamento);
	}

	/**
	 * When a ciência is included, an upload is generated in the electronic process, and for a TEAF
	 * the ciência on the ordem de serviço is also closed.
	 */
	private void cienciaAndamento(@Observes @AdmfisCiencia(EventoCienciaType.INCLUIR) AndamentoEntity andamento) {
		ProcessoEletronicoService.getInstance().geraCienciaAndamentoUpload(andamento);
		if (andamento.isTeaf()) {
			OrdemServicoService.getInstance().encerraCienciaTeaf(andamento.getOrdemServico());
		}
	}

	private void validaDuplicidadeDispositivoPenalidade(@Observes @JArchEventValidInsertChange AndamentoEntity andamento) {
		// The check is skipped when the parameter allows reusing a penalty device, or when the
		// andamento is not AI, NLD or TCD.
		if (!ParametroAdmfisUtils.isPermiteMesmaPenalidadeOutrosAiNldTcd() && andamento.isAiNldTcd()) {
			List<AndamentoEntity> andamentos = AndamentoRepository.getInstance()
					.buscaTodosPor(andamento.getOrdemServico(), andamento.getDispositivoPenalidade());

			// Ignora o próprio andamento quando se trata de alteração
			if (andamento.getId() != null) {
				// Relies on AndamentoEntity.equals recognising the copy loaded by the query;
				// otherwise an edited andamento would conflict with itself.
				andamentos.removeIf(a -> a.equals(andamento));
			}

			// Example: editing the only AI that uses device X returns a list holding just itself,
			// the removal empties it, and the save passes. Inserting a new AI with X while another
			// exists has a null id, so the existing one stays in the list and the save is
			// rejected.
			if (!andamentos.isEmpty()) {
				throw new ValidationException(BundleUtils.messageBundle("message.dispositivoPenalidadeUtilizado"));
			}
		}
	}

}
