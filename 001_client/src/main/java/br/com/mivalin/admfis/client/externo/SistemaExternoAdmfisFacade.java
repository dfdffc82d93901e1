/*
 * Routes notifications about service orders, extensions, progress records and assessments to the
 * integration service of the current municipality, as reported by PrefeituraUtils. Each method
 * checks the municipality at call time and calls at most one service, which it obtains through
 * that service's getInstance. A municipality with no branch gets nothing sent. The four assessment
 * lifecycle calls go to the Campinas SIM service or, for every other municipality, to
 * LancamentoSiatJms. The infraction-date notices and the text file export have no municipality
 * check at all.
 */
package br.com.mivalin.admfis.client.externo;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoSeiEntity;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.bel.cinbesa.BelemCinbesaService;
import br.com.mivalin.admfis.client.externo.cpq.sei.CampinasSeiService;
import br.com.mivalin.admfis.client.externo.cpq.sim.CampinasSimService;
import br.com.mivalin.admfis.client.externo.dsf.siat.LancamentoSiatJms;
import br.com.mivalin.admfis.client.externo.mcz.sim.MaceioSimProtocoloService;
import br.com.mivalin.admfis.client.externo.sjc.sipex.SaoJoseCamposSipexService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchFacade;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@JArchFacade
public class SistemaExternoAdmfisFacade {

	/**
	 * Looks up the CDI-managed instance for callers that cannot inject it; this needs an active
	 * CDI container.
	 */
	public static SistemaExternoAdmfisFacade getInstance() {
		return CDI.current().select(SistemaExternoAdmfisFacade.class).get();
	}

	/**
	 * Campinas goes to the SIM service and Maceió to the SIM protocol service; other
	 * municipalities send nothing.
	 */
	public void enviaAberturaOrdemServico(OrdemServicoEntity ordemServico) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().enviaAberturaOrdemServico(ordemServico);
		} else if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaAberturaOrdemServico(ordemServico);
		}
	}

	/**
	 * Only Maceió receives complementary service orders; elsewhere this does nothing.
	 */
	public void enviaOrdemServicoComplementar(OrdemServicoEntity ordemServico) {
		if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaOrdemServicoComplementar2(ordemServico);
		}
	}

	/**
	 * Extensions are forwarded only for Maceió.
	 */
	public void enviaProrrogacaoOrdemServico(ProrrogacaoEntity prorrogacao) {
		if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaProrrogacaoOrdemServico(prorrogacao);
		}
	}

	/**
	 * Returns early for isAiNldTcd records, which enviaCienciaAiNldTcd handles; other records
	 * reach Maceió only.
	 */
	public void enviaCienciaDocumento(AndamentoEntity andamento) {
		if (andamento.isAiNldTcd()) {
			return;
		}
		if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaCienciaDocumento(andamento);
		}
	}

	/**
	 * Calls the same Maceió method as enviaCienciaDocumento, but without the isAiNldTcd early
	 * return.
	 */
	public void enviaExclusaoCienciaDocumento(AndamentoEntity andamento) {
		if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaCienciaDocumento(andamento);
		}
	}

	/**
	 * Only isAiNldTcd records are sent, and only Campinas has a target, the SEI service.
	 */
	public void enviaLavraturaAiNldTcd(AndamentoEntity andamento) {
		if (!andamento.isAiNldTcd()) {
			return;
		}
		if (PrefeituraUtils.isCampinas()) {
			CampinasSeiService.getInstance().enviaLavraturaAiNldTcd(andamento);
		}
	}

	/**
	 * Same guard as enviaLavraturaAiNldTcd: non-isAiNldTcd records and non-Campinas municipalities
	 * are ignored.
	 */
	public void enviaDocumentoControverso(AndamentoEntity andamento) {
		if (!andamento.isAiNldTcd()) {
			return;
		}
		if (PrefeituraUtils.isCampinas()) {
			CampinasSeiService.getInstance().enviaDocumentoControverso(andamento);
		}
	}

	/**
	 * Mirror of enviaDocumentoControverso for the incontroverso document.
	 */
	public void enviaDocumentoIncontroverso(AndamentoEntity andamento) {
		if (!andamento.isAiNldTcd()) {
			return;
		}
		if (PrefeituraUtils.isCampinas()) {
			CampinasSeiService.getInstance().enviaDocumentoIncontroverso(andamento);
		}
	}

	/**
	 * The isAiNldTcd counterpart of enviaCienciaDocumento, sent only for Maceió.
	 */
	public void enviaCienciaAiNldTcd(AndamentoEntity andamento) {
		if (!andamento.isAiNldTcd()) {
			return;
		}
		if (PrefeituraUtils.isMaceio()) {
			MaceioSimProtocoloService.getInstance().enviaCienciaDocumentoAiNldTcd(andamento);
		}
	}

	/**
	 * Forwards the record with its SEI sub-records, as given, to Campinas SEI only.
	 */
	public void enviaDocumentos(AndamentoEntity andamento, Collection<AndamentoSeiEntity> andamentosSei) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSeiService.getInstance().enviaDocumentos(andamento, andamentosSei);
		}
	}

	/**
	 * Runs inside a JTA transaction, so an unchecked exception from the service marks it for
	 * rollback by default. Campinas uses SIM and any other municipality falls through to
	 * LancamentoSiatJms, so this always sends somewhere.
	 */
	@Transactional
	public void enviaLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().enviaLancamento(andamento, cienciaAndamento);
		} else {
			LancamentoSiatJms.getInstance().enviaLancamento(andamento, cienciaAndamento);
		}
	}

	/**
	 * Same transactional routing as enviaLancamento, for cancellation.
	 */
	@Transactional
	public void cancelaLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().cancelaLancamento(andamento, cienciaAndamento);
		} else {
			LancamentoSiatJms.getInstance().cancelaLancamento(andamento, cienciaAndamento);
		}
	}

	/**
	 * Same transactional routing, for suspension.
	 */
	@Transactional
	public void suspendeLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().suspendeLancamento(andamento, cienciaAndamento);
		} else {
			LancamentoSiatJms.getInstance().suspendeLancamento(andamento, cienciaAndamento);
		}
	}

	/**
	 * Same routing for reactivation; on the JMS side the method is named reativa.
	 */
	@Transactional
	public void reativaLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().reativaLancamento(andamento, cienciaAndamento);
		} else {
			LancamentoSiatJms.getInstance().reativa(andamento, cienciaAndamento);
		}
	}

	/**
	 * Infraction-date notices have no municipality check and always go to LancamentoSiatJms,
	 * whatever PrefeituraUtils reports.
	 */
	public void enviaAutoInfracaoDataEntDefesa1Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataEntDefesa1Inst(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataDecisao1Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataDecisao1Inst(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataCienciaMono(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataCienciaMono(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataEntRecurso2Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataEntRecurso2Inst(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataSessao(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataSessao(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataDecisao2Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataDecisao2Inst(andamento, dataCiencia);
	}

	public void enviaAutoInfracaoDataDecisaoColegiado(AndamentoEntity andamento, LocalDateTime dataCiencia) {
		LancamentoSiatJms.getInstance().enviaAutoInfracaoDataDecisaoColegiado(andamento, dataCiencia);
	}

	/**
	 * Closing of a service order is reported only to Campinas SIM.
	 */
	public void enviaEncerramentoOrdemServico(OrdemServicoEntity ordemServico) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().enviaEncerramentoOrdemServico(ordemServico);
		}
	}

	/**
	 * Only Campinas SIM receives the controverso/incontroverso notice for the given record and
	 * ciência.
	 */
	public void enviaControversoIncontroverso(AndamentoEntity aiNldTcd, CienciaAndamento cienciaAndamento) {
		if (PrefeituraUtils.isCampinas()) {
			CampinasSimService.getInstance().enviaControversoIncontroverso(aiNldTcd, cienciaAndamento);
		}
	}

	/**
	 * For São José dos Campos only, the process code and year are handed to the SIPEX service with
	 * the order; elsewhere nothing happens.
	 */
	public void preencheDadosProcesso(OrdemServicoEntity ordemServico, Long codigoProcesso, Integer anoProcesso) {
		if (PrefeituraUtils.isSaoJoseCampos()) {
			SaoJoseCamposSipexService.getInstance().preencheDadosProcesso(ordemServico, codigoProcesso, anoProcesso);
		}
	}

	/**
	 * Validation applies only to São José dos Campos; other municipalities pass without any check.
	 */
	public void validaProcesso(OrdemServicoEntity ordemServico) {
		if (PrefeituraUtils.isSaoJoseCampos()) {
			SaoJoseCamposSipexService.getInstance().validaProcesso(ordemServico);
		}
	}

	/**
	 * Always uses the Belém CINBESA export, with no municipality check; an IOException from file
	 * handling propagates to the caller.
	 */
	public File geraArquivoTxtAutoInfracao() throws IOException {
		return BelemCinbesaService.getInstance().geraArquivoTxtAutoInfracao();
	}
}
