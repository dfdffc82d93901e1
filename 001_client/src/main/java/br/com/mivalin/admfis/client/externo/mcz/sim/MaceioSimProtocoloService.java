/*
 * Pushes audit events of a service order into the Maceió protocol system through
 * MaceioSimProtocoloRepository. Opening an order creates a protocol process and stores its code on
 * the order. Later events attach PDFs to that process by the stored code, so the opening has to
 * run first: complementary orders, extensions and acknowledgements. Infraction, debt-notification
 * and debt-confession acknowledgements also get a process of their own, and its code is saved on
 * the AndamentoEntity. Acknowledgement PDFs come from unificaPdfs, which joins the generated
 * documents and their attachments into one file.
 */
package br.com.mivalin.admfis.client.externo.mcz.sim;

import br.com.mivalin.admfis.client.andamento.AndamentoDocumentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.mivalin.corporativo.economico.PessoaEconomicoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.ByteUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

@JArchService
public class MaceioSimProtocoloService implements Serializable {

    @Inject
    private MaceioSimProtocoloRepository repository;

    public static MaceioSimProtocoloService getInstance(){
        return CDI.current().select(MaceioSimProtocoloService.class).get();
    }

    public MaceioSimProtocoloRepository getRepository() {
        return repository;
    }


    /**
     * Opens a protocol process for a new service order and stores the returned code on it. It does
     * nothing when the integration is off or the order already has a code, so repeated calls do
     * not open duplicate processes.
     */
    public void enviaAberturaOrdemServico(final OrdemServicoEntity ordemServico){
        if (!MaceioSimProtocoloRepository.isAtivo()){
            return;
        }

        if (ordemServico.isCodigoProtocoloAtribuido()){
            return;
        }


        final SujeitoPassivoEntity sujeitoPassivo = ordemServico.getSujeitoPassivo();
        final boolean simplesNacional = isSimplesNacional(ordemServico);

        // Diligence is checked before audit procedure, so an order flagged as both gets the
        // pedagogical subject.
        final String assunto;
        if (ordemServico.isDiligencia()){
            assunto = "Ação fiscal pedagógica com finalidade de orientação tributária";
        } else if (ordemServico.isProcedimentoAuditoriaFiscal()){
            assunto = "Procedimento de Auditoria Fiscal";
        } else {
            assunto = "Ação fiscal administrativa";
        }

        final AcaoProtocoloType tipoAcao = getTipoAcao(ordemServico);
        // Any person type other than FISICA is sent as legal entity "J".
        final String tipoPessoa = sujeitoPassivo.getTipoPessoa() == PessoaEconomicoType.FISICA ? "F" : "J" ;

        final String protocolo = repository.novoProcesso(simplesNacional,
                sujeitoPassivo.getNomeRazaoSocial(),
                tipoPessoa,
                sujeitoPassivo.getCpfCnpj(),
                assunto,
                tipoAcao);
        ordemServico.setCodigoProtocolo(protocolo);
        // Runs after setCodigoProtocolo, so the order already holds the new code when its protocol
        // year is read for the receipt call.
        getRepository().recebeProcesso(protocolo,ordemServico.getAnoProtocolo());
    }

    /**
     * Attaches the merged complementary-alteration PDF to the order's existing process, using the
     * code that enviaAberturaOrdemServico stored.
     */
    public void enviaOrdemServicoComplementar2(final OrdemServicoEntity ordemServico){
        if (!MaceioSimProtocoloRepository.isAtivo()){
            return;
        }

        repository.adicionaDocumento(ordemServico.getCodigoProtocolo(),
                PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.getDescricao(),
                PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.geraPdfMesclado(ordemServico));
    }

    /**
     * For AI/NLD/TCD records it first opens their own process. In every active case it then also
     * attaches the acknowledgement bundle to the service order's process.
     */
    public void enviaCienciaDocumento(final AndamentoEntity andamento){
        if (!MaceioSimProtocoloRepository.isAtivo()){
            return;
        }

        if (andamento.isAiNldTcd()){
            enviaCienciaDocumentoAiNldTcd(andamento);
        }

        final String codigoProtocolo = andamento.getOrdemServico().getCodigoProtocolo();

        // The acknowledgement date is formatted as two-digit day, two-digit month and four-digit
        // year, separated by slashes.
        final String descricao = andamento.getPapelTrabalhoDescricao() +
                " - Ciência " + andamento.getAndamentoCiencia().getTipoCiencia().getDescricao() +
                " em " + DateTimeFormatter.ofPattern("dd/MM/yyyy").format(andamento.getDataHoraCiencia());

        final byte[] byteDocumentos = unificaPdfs(andamento);

        repository.adicionaDocumento(codigoProtocolo,descricao,byteDocumentos);
    }

    public void enviaProrrogacaoOrdemServico(final ProrrogacaoEntity prorrogacao){
        if (!MaceioSimProtocoloRepository.isAtivo()){
            return;
        }
        repository.adicionaDocumento(prorrogacao.getOrdemServico().getCodigoProtocolo(),
                BundleUtils.messageBundle("label.prorrogacao"),
                PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO.geraPdfMesclado(prorrogacao));
    }

    /**
     * Opens a separate process for an AI, NLD or TCD and attaches its acknowledgement bundle. It
     * returns early if the record is none of these or already carries a non-blank protocol code.
     * Unlike the other public senders, it does not check whether the integration is active.
     */
    public void enviaCienciaDocumentoAiNldTcd(final AndamentoEntity andamento){
        if (!andamento.isAiNldTcd() ||
                (andamento.getCodigoProtocolo() != null && !andamento.getCodigoProtocolo().isBlank())){
            return;
        }

        final OrdemServicoEntity ordemServico = andamento.getOrdemServico();
        final SujeitoPassivoEntity sujeitoPassivo = ordemServico.getSujeitoPassivo();
        final boolean simplesNacional = isSimplesNacional(ordemServico);

        String assunto = "";

        // The subject prefix follows the first true result of isAi, isNld and isTcd; if none is
        // true, the subject is just the record's code.
        if (andamento.isAi()){
            assunto = "AUTO DE INFRAÇÃO N° ";
        } else if (andamento.isNld()){
            assunto = "NOTIFICAÇÃO DE LANÇAMENTO DE DÉBITO N° ";
        } else if (andamento.isTcd()){
            assunto = "TERMO DE CONFISSÂO DE DÉBITO N° ";
        }

        assunto = assunto + andamento.getCodigo();

        final AcaoProtocoloType tipoAcao = getTipoAcao(ordemServico);
        final String tipoPessoa = sujeitoPassivo.getTipoPessoa() == PessoaEconomicoType.FISICA ? "F" : "J" ;

        final String protocolo = repository.novoProcessoAiNldTcd(simplesNacional,
                sujeitoPassivo.getNomeRazaoSocial(),
                tipoPessoa,
                sujeitoPassivo.getCpfCnpj(),
                assunto,
                tipoAcao);

        // The receipt year is the current calendar year, not the order's protocol year.
        repository.recebeProcesso(protocolo, Year.now().getValue());

        final AndamentoService andamentoService = CDI.current().select(AndamentoService.class).get();
        // Reloads the record by id and saves the new code with mergeProvisorio before building the
        // PDF, so later calls see the code and stop at the guard above.
        AndamentoEntity andamentoAtual = AndamentoRepository.getInstance().find(andamento.getId());
        andamentoAtual.setCodigoProtocolo(protocolo);
        andamentoService.mergeProvisorio(andamentoAtual);

        final byte[] pdfs = unificaPdfs(andamentoAtual);

        // Unlike the description in enviaCienciaDocumento, this one ends with a comma and a space.
        final String descricao = andamentoAtual.getPapelTrabalhoDescricao() +
                " - Ciência " + andamentoAtual.getAndamentoCiencia().getTipoCiencia().getDescricao() +
                " em " + DateTimeFormatter.ofPattern("dd/MM/yyyy").format(andamentoAtual.getDataHoraCiencia()) + ", ";

        repository.adicionaDocumento(andamentoAtual.getCodigoProtocolo(),descricao,pdfs);
    }

    /**
     * Returns true as soon as any tribute period of the order counts as Simples Nacional for the
     * taxpayer's CPF/CNPJ and municipal registration, each period checked as a month range. An
     * order with no tributes yields false.
     */
    private boolean isSimplesNacional(final OrdemServicoEntity ordemServico){
        final String cpfCnpj = ordemServico.getSujeitoPassivo().getCpfCnpj();
        final String inscricaoMunicipal = ordemServico.getSujeitoPassivo().getInscricaoMunicipal();

        for (OrdemServicoTributoEntity o : ordemServico.getListaOrdemServicoTributo()){
            YearMonth competenciaInicio = YearMonth.from(o.getInicio());
            YearMonth competenciaFim = YearMonth.from(o.getFim());
            if (EconomicoEnquadramentoCorporativoService.getInstance().
                    isSimplesNacional(cpfCnpj,inscricaoMunicipal,competenciaInicio,competenciaFim)){
                return true;
            }
        }
        return false;
    }

    /**
     * Pedagogical actions map to DILIGENCIA, and every other action type, including null, maps to
     * PUNITIVA.
     */
    private AcaoProtocoloType getTipoAcao(final OrdemServicoEntity ordemServico){
        AcaoProtocoloType tipoAcao = AcaoProtocoloType.PUNITIVA;
        if (ordemServico.getTipoAcaoFiscal() == AcaoFiscalType.PEDAGOGICA){
            tipoAcao = AcaoProtocoloType.DILIGENCIA;
        }
        return tipoAcao;
    }

    /**
     * Joins, in this order: the record's own paper; the credit statement when the record is an
     * AI/NLD/TCD with a principal-obligation penalty; each attached document that has file bytes;
     * the acknowledgement term; and the acknowledgement attachment when present and not in a
     * system test.
     */
    private byte[] unificaPdfs(final AndamentoEntity andamento) {
        try {
            // PdfCopy writes to a temporary file, and the file is read back into bytes once the
            // copy is closed.
            File filePdfs = File.createTempFile("ADMFIS", "ARQUIVOS_PROTOCOLO");
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(filePdfs));
            document.open();

            PdfReader emissaoDocumento = new PdfReader(andamento.getPapelTrabalho().geraPdfMesclado(andamento));
            copy.addDocument(emissaoDocumento);
            // Each reader is freed right after it is added, so its pages are written out before
            // the next document is read.
            copy.freeReader(emissaoDocumento);

            if (andamento.isAiNldTcd() &&
                    andamento.getDispositivoPenalidade().isObrigacaoPrincipal()){
                byte[] byteAnexoQdcAi = PapelTrabalhoType.QUADRO_DEMONSTRATIVO_CREDITO.geraPdfMesclado(andamento);
                PdfReader readerAnexoQdcAi = new PdfReader(byteAnexoQdcAi);
                copy.addDocument(readerAnexoQdcAi);
                copy.freeReader(readerAnexoQdcAi);
            }

            for (AndamentoDocumentoEntity andamentoDocumentoEntity : andamento.getListaAndamentoDocumento()
                    .stream()
                    .filter(ad -> ad.getArquivo() != null)
                    .collect(Collectors.toList())) {
                PdfReader anexoEmissao = new PdfReader(andamentoDocumentoEntity.getArquivo());
                copy.addDocument(anexoEmissao);
                copy.freeReader(anexoEmissao);
            }

            PdfReader cienciaDocumento = new PdfReader(PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(andamento));
            copy.addDocument(cienciaDocumento);
            copy.freeReader(cienciaDocumento);

            if (andamento.getAndamentoCiencia().getArquivo() != null && !UserInformation.getInstance().isExecutionSystemTest()) {
                PdfReader anexoCiencia = new PdfReader(andamento.getAndamentoCiencia().getArquivo());
                copy.addDocument(anexoCiencia);
                copy.freeReader(anexoCiencia);
            }

            // Flushing and closing come before the file is read, so the bytes returned hold the
            // finished PDF.
            copy.flush();
            document.close();
            copy.close();

            return ByteUtils.toByteArray(filePdfs);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ValidationException("Erro na geração do PDF para envio do sistema de protocolo. Mensagem Original: " + e.getMessage());
        }
    }

}
