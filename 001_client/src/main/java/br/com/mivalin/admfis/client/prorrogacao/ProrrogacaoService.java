/*
 * Records acknowledgements of an extension: by the taxpayer on screen, through a DEC return, or
 * through an electronic process item, and by an auditor. It also sends the extension document to
 * DEC. Each acknowledgement path builds a ProrrogacaoCienciaEntity, links it to the extension on
 * both sides, copies the tenant id and saves through change. Each path then produces the related
 * electronic-process documents.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.dec.DadosEnvioDec;
import br.com.mivalin.admfis.client.dec.DadosRetornoDec;
import br.com.mivalin.admfis.client.dec.EnvioAdmfisDec;
import br.com.mivalin.admfis.client.dec.ICientificavelViaDec;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisCiencia;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.EventoCienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.comunicador.Anexo;
import br.com.mivalin.core.comunicador.FormatoArquivoType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.transaction.Transactional;

import org.camunda.bpm.engine.runtime.ProcessInstance;

@JArchService
public class ProrrogacaoService extends CrudService<ProrrogacaoEntity, ProrrogacaoRepository> implements ICientificavelViaDec {
	
	@Inject private ProcessoEletronicoService processoEletronicoService;
	
	/**
	 * Fires with the INCLUIR qualifier so that acknowledgement observers run when an
	 * acknowledgement is added.
	 */
	@Inject @AdmfisCiencia(EventoCienciaType.INCLUIR) private Event<ProrrogacaoEntity> admfisCienciaEvent;
	
	public static ProrrogacaoService getInstance() {
		return CDI.current().select(ProrrogacaoService.class).get();
	}
	
	/**
	 * Saves first, then fires the event, then generates the complementary-order acknowledgement
	 * and its upload. The event and the documents therefore see the extension with its
	 * acknowledgement already applied, all within one transaction.
	 */
	@Transactional
	public void adicionaCiencia(ProrrogacaoEntity prorrogacao) {
		change(prorrogacao);

		admfisCienciaEvent.fire(prorrogacao);
		
		processoEletronicoService.geraCienciaOrdemServicoComplementarProrrogacao(prorrogacao.getProrrogacaoCiencia(), prorrogacao.getOrdemServico());
		
		processoEletronicoService.geraCienciaOrdemServicoComplementarProrrogacaoUpload(prorrogacao);
	}
	
	@Override
	@Transactional
	public void adicionaCienciaDec(DadosRetornoDec dados) {
		// Loads the extension by the id returned from DEC. A repeated return for an extension that
		// already has an acknowledgement is logged and ignored.
		ProrrogacaoEntity prorrogacao = getRepository().find(dados.getIdEnviado());
		
		if (prorrogacao.isCiencia()) {
			LogUtils.warning("Prorrogação já cientificada. Ignorando ciência do DEC");
			return;
		}

		ProrrogacaoCienciaEntity ciencia = new ProrrogacaoCienciaEntity();
		ciencia.setCpf(dados.getCpfCnpjContribuinteCiencia());
		ciencia.setDataHoraCiencia(dados.getDataHoraCiencia());
		ciencia.setTipoCiencia(CienciaType.DEC);
		prorrogacao.setProrrogacaoCiencia(ciencia);
		// Sets both sides of the relation before change, so the new acknowledgement is saved
		// together with the extension.
		ciencia.setProrrogacao(prorrogacao);
		ciencia.setMultiTenantId(prorrogacao.getMultiTenantId());

		change(prorrogacao);
	}
	
	/**
	 * Not transactional itself. It generates the auditor acknowledgement and then completes the
	 * current BPM task, so the task closes only if generation did not throw.
	 */
	public void adicionaCienciaAuditor(ProrrogacaoEntity prorrogacao) {
		processoEletronicoService.geraCienciaProrrogacaoAuditor(prorrogacao);
		
		BpmService.getInstance().completeTaskContext();
	}
	
	@Transactional
	public void enviaProrrogacaoDec(ProrrogacaoEntity prorrogacao) {
		PapelTrabalhoType papelTrabalho = PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO;
		// The subject template receives the order code twice and the document description, each
		// prefixed with "#".
		String assunto = BundleUtils.messageBundleParam("message.assuntoEnvioDec", 
				"#"+prorrogacao.getOrdemServico().getCodigo(),
				"#"+papelTrabalho.getDescricao(),
				"#"+prorrogacao.getOrdemServico().getCodigo());
		DadosEnvioDec dados = DadosEnvioDec.criaInstancia()
				.setDestinatario(prorrogacao.getOrdemServico().getRazaoSocialSujeitoPassivo())
				.setAssunto(assunto)
				.setMensagem(BundleUtils.messageBundle("message.lavraturaDocumentoConformeAnexo"))
				.setCpfCnpj(prorrogacao.getOrdemServico().getCpfCnpj())
				.setInscricaoMunicipal(prorrogacao.getOrdemServico().getInscricaoMunicipal())
				.adicionaAnexo(Anexo.criaInstancia()
							.arquivo(papelTrabalho.geraPdfMesclado(prorrogacao.getOrdemServico()))
							.tipo(FormatoArquivoType.PDF)
							.nome(papelTrabalho.name()+".pdf"))
				.adicionaInformacaoAdicional("id", prorrogacao.getId())
				.adicionaInformacaoAdicional("tipoEnvio", "ADMFIS_PRORROGACAO");
	
		EnvioAdmfisDec.criaInstancia().enviaAutomatico(dados);
	}
	
	/**
	 * Goes from the order to its BPM instance (business key = order id), then the idAvaliacao
	 * variable, then the evaluation, then the extension linked to it. It returns silently if any
	 * link is missing or an acknowledgement already exists. Unlike adicionaCienciaDec, it takes
	 * the time from the process item and sets no CPF.
	 */
	@Transactional
	public void geraCienciaViaDec(OrdemServicoEntity ordemServico, ProcessoEletronicoItemEntity processoEletronicoItem) {
		ProcessInstance processInstance = BpmService.getInstance().getProcessInstanceBusinessKey(
				ordemServico.getBpmProcessDefinitionKey(), ordemServico.getId().toString()).orElse(null);
		
		if (processInstance == null)
			return;
		
		Long idAvaliacao = BpmService.getInstance().getVariableRuntimeService(
				processInstance.getProcessInstanceId(), "idAvaliacao");
		
		if (idAvaliacao == null)
			return;
		
		AvaliacaoEntity avaliacao = AvaliacaoRepository.getInstance().findAny(idAvaliacao).orElse(null);
		
		if (avaliacao == null)
			return;
		
		ProrrogacaoEntity prorrogacao = getRepository().searchAnyBy(
				ProrrogacaoEntity_.avaliacao, avaliacao).orElse(null);
		
		if (prorrogacao == null)
			return;
		
		if (prorrogacao.getProrrogacaoCiencia() != null)
			return;
		
		ProrrogacaoCienciaEntity prorrogacaoCiencia = new ProrrogacaoCienciaEntity();
		prorrogacaoCiencia.setDataHoraCiencia(processoEletronicoItem.getDataHoraCiencia());
		prorrogacaoCiencia.setTipoCiencia(CienciaType.DEC);
		prorrogacaoCiencia.setProrrogacao(prorrogacao);
		prorrogacaoCiencia.setMultiTenantId(prorrogacao.getMultiTenantId());
		
		prorrogacao.setProrrogacaoCiencia(prorrogacaoCiencia);
		
		change(prorrogacao);
		
		ProcessoEletronicoService.getInstance()
			.geraCienciaOrdemServicoComplementarProrrogacao(prorrogacaoCiencia, ordemServico);
		
		// Stores the extension's id in the process variable idProrrogacaoCiencia, after the
		// acknowledgement and its document have been generated.
		BpmService.getInstance().setVariableRuntimeService(
				processInstance.getProcessInstanceId(), 
				"idProrrogacaoCiencia", 
				prorrogacao.getId());
	}
	
}
