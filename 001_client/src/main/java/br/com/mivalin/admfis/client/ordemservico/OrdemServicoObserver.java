/*
 * CDI observer that hooks the service-order lifecycle into jarch CRUD events, namely load, create,
 * validation, insert, delete and field-change validation, plus the ciência events raised for an
 * AndamentoEntity. Almost every handler just delegates to OrdemServicoService or to a method on
 * the entity, so the real rules live there. Several handlers can observe the same event, such as
 * the two delete handlers. Only ajustaCodigoOrdemServicoProtocolo sets a @Priority.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.qualificador.AdmfisCienciaDec;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventDelete;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidChangeField;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.JpaUtils;

import javax.annotation.Priority;
import javax.enterprise.event.Observes;

public class OrdemServicoObserver {

	/**
	 * Forces the lazy collections and associations to load while the persistence context is still
	 * open, so the CRUD screen can read them later. That includes the nested collections of each
	 * tax and each objective, which are reached by walking the lists after they are loaded.
	 */
	private void loadCrud(@Observes @JArchEventLoadCrud OrdemServicoEntity ordemServico) {
		JpaUtils.initialize(ordemServico.getListaAuditor());
		JpaUtils.initialize(ordemServico.getListaOrdemServicoTributo());
		JpaUtils.initialize(ordemServico.getListaDocumento());
		ordemServico.getListaOrdemServicoTributo().forEach(ot -> JpaUtils.initialize(
				ot.getTributo().getListaTributoFiscalObrigacaoAcessoria()));
		JpaUtils.initialize(ordemServico.getListaOrdemServicoObjetivoFiscalizacao());
		ordemServico.getListaOrdemServicoObjetivoFiscalizacao()
				.forEach(oso -> JpaUtils.initialize(oso.getObjetivoFiscalizacao().getListaObjetivoNivel()));
		JpaUtils.initialize(ordemServico.getListaAndamento());
		JpaUtils.initialize(ordemServico.getListaAlteracao());
		JpaUtils.initialize(ordemServico.getListaSolicitacao());
		JpaUtils.initialize(ordemServico.getListaSuspensao());
		JpaUtils.initialize(ordemServico.getUsuarioAbertura());
	}

	/**
	 * Fills in default values when the CRUD creates a new, empty order.
	 */
	private void valoresDefault(@Observes @JArchEventCreateEntity OrdemServicoEntity ordemServico) {
		ordemServico.configuraDadosDefault();
	}

	/**
	 * Validation on change, delegated to the service's suspension rules.
	 */
	private void verificaSuspensaoAndamento(@Observes @JArchEventValidChange OrdemServicoEntity entity) {
		OrdemServicoService.getInstance().validaSuspensao(entity);
	}

	/**
	 * Runs on the validation shared by insert and change.
	 */
	private void validacao(@Observes @JArchEventValidInsertChange OrdemServicoEntity ordemServico) {
		OrdemServicoService.getInstance().validaInclusaoAlteracao(ordemServico);
	}

	/**
	 * Runs only on the validation for insert.
	 */
	private void validaProcessoSipex(@Observes @JArchEventValidInsert OrdemServicoEntity ordemServico) {
		OrdemServicoService.getInstance().validaInclusao(ordemServico);
	}

	private void ajustaCamposInclusao(@Observes @JArchEventInsert OrdemServicoEntity ordemServico) {
		ordemServico.ajustaCamposInclusao();
	}

	/**
	 * Runs after persist, so the entity already has its generated data. Priority 2001 places it
	 * ahead of same-event observers left at the CDI default priority of 2500.
	 */
	private void ajustaCodigoOrdemServicoProtocolo(
			@Observes @Priority(2001) @JArchEventInsert(momentPersist = MomentType.AFTER) OrdemServicoEntity ordemServico) {
		ordemServico.ajustaCodigoOrdemServicoProtocolo();
	}

	/**
	 * On delete, removes the order's BPM flow instance through the service.
	 */
	private void excluiInstanciaFluxoBpm(@Observes @JArchEventDelete OrdemServicoEntity ordemServico) {
		OrdemServicoService.getInstance().apagaInstanciaFluxoBpm(ordemServico);
	}

	private void alteraOrdemServico(
			@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) OrdemServicoEntity ordemServico) {
	}

	/**
	 * Runs after each insert or merge has been persisted.
	 */
	private void regularizaAgendamentoDistribuicao(
			@Observes @JArchEventInsertChange(momentPersistMerge = MomentType.AFTER) OrdemServicoEntity ordemServico) {
		OrdemServicoService.getInstance().regularizaAgendamentoDistribuicao(ordemServico);
	}

	/**
	 * The plain ciência event and the DEC ciência event (next method) both go to the same
	 * gravaCienciaTiaf call.
	 */
	private void registraDataHoraCienciaTiaf(
			@Observes @AdmfisCiencia(EventoCienciaType.INCLUIR) AndamentoEntity andamento) {
		OrdemServicoService.getInstance().gravaCienciaTiaf(andamento);
	}

	private void registraDataHoraCienciaTiafViaDec(
			@Observes @AdmfisCienciaDec(EventoCienciaType.INCLUIR) AndamentoEntity andamento) {
		OrdemServicoService.getInstance().gravaCienciaTiaf(andamento);
	}

	/**
	 * Runs during validation when a change touches the status field.
	 */
	private void validaCancelamento(@Observes @JArchEventValidChangeField("status") OrdemServicoEntity ordemServico) {
		OrdemServicoService.getInstance().validaCancelamento(ordemServico);
	}
	
	/**
	 * Also runs on delete: it finds the electronic process whose ordemServico is this order and
	 * deletes it through its service.
	 */
	private void exclusaoOrdemServico(@Observes @JArchEventDelete OrdemServicoEntity ordemServico) {
	  ProcessoEletronicoEntity processoEletronico =  ProcessoEletronicoRepository.getInstance().searchOneBy("ordemServico", ordemServico);
	  ProcessoEletronicoService.getInstance().delete(processoEletronico);
	}

	private void cienciaOrdemServico(@Observes @AdmfisCiencia(EventoCienciaType.INCLUIR) OrdemServicoEntity ordemServico) {
	}
	
	/**
	 * Runs during validation when tipoAcaoFiscal changes.
	 */
	private void alteracaoTipoAcaoFiscal(
	    @Observes @JArchEventValidChangeField("tipoAcaoFiscal") OrdemServicoEntity ordemServico) {
	  OrdemServicoService.getInstance().validaAlteracaoTipoAcaoFiscal(ordemServico);
	}
	
	/**
	 * Runs during validation when tipoProcedimento changes.
	 */
	private void alteracaoTipoProcedimentoFiscal(
      @Observes @JArchEventValidChangeField("tipoProcedimento") OrdemServicoEntity ordemServico) {
    OrdemServicoService.getInstance().validaAlteracaoTipoProcedimentoFiscal(ordemServico);
  }

}
