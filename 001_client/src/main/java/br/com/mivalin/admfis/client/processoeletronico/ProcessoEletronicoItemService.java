/*
 * Business operations on electronic-process items: sending a document to DEC, and recording the
 * dates of sending, receipt and acknowledgment that come back. A manual send builds a
 * DadosEnvioDec from the item, its process's service order and the stored PDF. It sends that
 * through EnvioAdmfisDec and marks the item sent on success. An acknowledgment through DEC is then
 * passed to the alteration, extension or suspension service, according to the item's type. Each
 * update loads the item, sets fields and persists it through the repository.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.dec.DadosEnvioDec;
import br.com.mivalin.admfis.client.dec.EnvioAdmfisDec;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.mivalin.admfis.client.suspensao.SuspensaoService;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.core.comunicador.Anexo;
import br.com.mivalin.core.comunicador.FormatoArquivoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDateTime;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@JArchService
public class ProcessoEletronicoItemService extends CrudService<ProcessoEletronicoItemEntity, ProcessoEletronicoItemRepository> {

    /**
     * Resolves the service bean from the current CDI container, for callers that are not injected.
     */
    public static ProcessoEletronicoItemService getInstance() {
        return CDI.current().select(ProcessoEletronicoItemService.class).get();
    }


    @Transactional
    public void enviaProcessoManualDec(ProcessoEletronicoItemEntity processoEletronicoItem) {
        // The item is persisted even when the send fails; in that case its flags stay as they
        // were.
        enviaManualDec(processoEletronicoItem);
        change(processoEletronicoItem);
    }

    private void enviaManualDec(ProcessoEletronicoItemEntity processoEletronicoItem) {
        DadosEnvioDec dadosEnvioDec = geraDadosEnvioDec(processoEletronicoItem);
        // Flags and timestamps change only when the send reports success. The two now() calls are
        // separate, so the sent and received times can differ slightly.
        if (EnvioAdmfisDec.criaInstancia().enviaManual(dadosEnvioDec)) {
            processoEletronicoItem.setEnviadoDec(true);
            processoEletronicoItem.setDataHoraEnviadoDec(LocalDateTime.now());
            processoEletronicoItem.setDataHoraRecebidoDec(LocalDateTime.now());
        }
    }

    private DadosEnvioDec geraDadosEnvioDec(ProcessoEletronicoItemEntity processoEletronicoItem) {
        String assunto = getAssunto(processoEletronicoItem);
        // These lookups walk from item to process to service order, so the item must have a
        // process and that process a service order.
        String cpfCnpj = processoEletronicoItem.getProcessoEletronico().getOrdemServico().getCpfCnpj();
        String inscricaoMunicipal = processoEletronicoItem.getProcessoEletronico().getOrdemServico().getInscricaoMunicipal();
        String nomeRazaoSocial = processoEletronicoItem.getProcessoEletronico().getOrdemServico().getRazaoSocialSujeitoPassivo();
        // The item's own id is the key for its stored PDF, so sending requires a file saved under
        // the same id.
        byte[] pdf = ProcessoEletronicoItemArquivoRepository.getInstance().find(processoEletronicoItem.getId()).getDocumento();
        // The PDF is attached under the item's work-paper description plus .pdf. The extra fields
        // carry the type description, the item id and a fixed tipoEnvio of ADMFIS_ANDAMENTO.
        DadosEnvioDec dadosEnvioDec = DadosEnvioDec.criaInstancia()
                .setDestinatario(nomeRazaoSocial)
                .setAssunto(assunto)
                .setMensagem(BundleUtils.messageBundle("message.lavraturaDocumentoConformeAnexo"))
                .setCpfCnpj(cpfCnpj)
                .setInscricaoMunicipal(inscricaoMunicipal)
                .adicionaInformacaoAdicional("descricaoTipoAndamento", processoEletronicoItem.getTipoDescricao())
                .adicionaInformacaoAdicional("id", processoEletronicoItem.getId())
                .adicionaInformacaoAdicional("tipoEnvio", "ADMFIS_ANDAMENTO")
                .adicionaAnexo(Anexo.criaInstancia()
                        .arquivo(pdf)
                        .tipo(FormatoArquivoType.PDF)
                        .nome(processoEletronicoItem.getDescricaoPapelTrabalho() + ".pdf"));
        adicionaOutrosDocumentos(processoEletronicoItem, dadosEnvioDec);
        return dadosEnvioDec;
    }

    private static void adicionaOutrosDocumentos(ProcessoEletronicoItemEntity processoEletronicoItem, DadosEnvioDec dadosEnvioDec) {
    }

    /**
     * Fills the subject template with the service order code, the type description and the
     * document code, each prefixed with #. For example, order 123, type Termo and document D-1
     * give the parameters #123, #Termo and #D-1.
     */
    private static String getAssunto(ProcessoEletronicoItemEntity processoEletronicoItem) {
        //[CodigoOS], [Tipo], [CodigoDocumento]
        return BundleUtils.messageBundleParam("message.assuntoEnvioDec",
                "#" + processoEletronicoItem.getProcessoEletronico().getOrdemServico().getCodigoOrdemServico(),
                "#" + processoEletronicoItem.getTipoDescricao(),
                "#" + processoEletronicoItem.getCodigoDocumento());
    }

    /**
     * MANDATORY means the caller must already be in a transaction, and JTA throws if none is
     * active. A type and origin pair with no matching item is ignored silently.
     */
    @Transactional(Transactional.TxType.MANDATORY)
    public void atualizaCiencia(ProcessoEletronicoType tipoProcessoEletronico, Long idOrigem, CienciaType tipoCiencia, LocalDateTime dataHoraCiencia) {
        ProcessoEletronicoItemEntity processoEletronicoItem = (ProcessoEletronicoItemEntity) getRepository().buscaQualquer(tipoProcessoEletronico, idOrigem).orElse(null);
        if (processoEletronicoItem == null) {
            return;
        }
        processoEletronicoItem.setTipoCiencia(tipoCiencia);
        processoEletronicoItem.setDataHoraCiencia(dataHoraCiencia);
        getRepository().change(processoEletronicoItem);
    }

    @Transactional
    public void atualizaEnvioDec(Long idProcessoEletronicoItem, LocalDateTime dataHoraEnvio) {
        // The id must refer to an existing item, since the result is used without a null check;
        // only the sending date changes.
        ProcessoEletronicoItemEntity processoEletronicoItem = getRepository().find(idProcessoEletronicoItem);
        processoEletronicoItem.setDataHoraEnviadoDec(dataHoraEnvio);
        getRepository().change(processoEletronicoItem);
    }

    @Transactional
    public void atualizaRecebimentoDec(Long idProcessoEletronicoItem, LocalDateTime dataHoraRecebimento) {
        ProcessoEletronicoItemEntity processoEletronicoItem = getRepository().find(idProcessoEletronicoItem);
        processoEletronicoItem.setDataHoraRecebidoDec(dataHoraRecebimento);
        getRepository().change(processoEletronicoItem);
    }

    @Transactional
    public void atualizaDataHoraCienciaDec(Long idProcessoEletronicoItem, LocalDateTime dataHoraCiencia) {
        // An acknowledgment via DEC always records tipoCiencia DEC and is persisted before any
        // follow-up runs.
        ProcessoEletronicoItemEntity processoEletronicoItem = getRepository().find(idProcessoEletronicoItem);
        processoEletronicoItem.setDataHoraCiencia(dataHoraCiencia);
        processoEletronicoItem.setTipoCiencia(CienciaType.DEC);
        getRepository().change(processoEletronicoItem);
        OrdemServicoEntity ordemServico = processoEletronicoItem.getProcessoEletronico().getOrdemServico();
        // Only the three complementary service-order types trigger a follow-up; every other type
        // stops after saving the date. The suspension service receives only the service order, not
        // the item.
        if (ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.equals(processoEletronicoItem.getTipo())) {
            OrdemServicoAlteracaoService.getInstance().geraCienciaViaDec(ordemServico, processoEletronicoItem);
        } else if (ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO.equals(processoEletronicoItem.getTipo())) {
            ProrrogacaoService.getInstance().geraCienciaViaDec(ordemServico, processoEletronicoItem);
        } else if (ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO.equals(processoEletronicoItem.getTipo())){
            SuspensaoService.getInstance().geraCienciaViaDec(ordemServico);
        }
    }

    public void liberaEnvioDec(Long idProcessoEletronicoItem) {
        ProcessoEletronicoItemEntity processoEletronicoItem = getRepository().find(idProcessoEletronicoItem);
        // Marks the item as allowed to go to DEC; nothing here sends it.
        processoEletronicoItem.setPodeEnviarDec(true);
        getRepository().change(processoEletronicoItem);
    }
}
