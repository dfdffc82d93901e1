/*
 * Keeps the electronic process history of a service order: each business event (emission,
 * attachments, acknowledgments, complementary orders, cancellations, requests, returns) appends
 * one item holding an optional PDF, a note, a type, a timestamp and the acting user's name. Most
 * public methods find the process by its service order, append an item through the geraNovoDetalhe
 * overload chain, then persist it with change. criaProcessoEletronico is the only method that
 * creates and inserts a process, so it must run before any other method is called for that order.
 * imprimeProcesso joins an optional cover, the stored item PDFs in id order and an optional
 * summary into one PDF with iText PdfCopy, using a temp file.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.andamento.AndamentoCampoMesclagem;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoCienciaEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoService;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoCienciaEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoCienciaEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.ByteUtils;
import br.com.jarch.util.LogUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashSet;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

/**
 * CRUD service over ProcessoEletronicoEntity; createEntity, insert, change, getRepository and
 * getUserInformation come from CrudService.
 */
@JArchService
public class ProcessoEletronicoService extends CrudService<ProcessoEletronicoEntity, ProcessoEletronicoRepository> {

    public static ProcessoEletronicoService getInstance() {
        return CDI.current().select(ProcessoEletronicoService.class).get();
    }

    @Transactional
    public void criaProcessoEletronico(OrdemServicoEntity ordemServico) {
        // New process copies the order's code and holds one order; items built below stay in its
        // in-memory list until insert at the end of the method.
        ProcessoEletronicoEntity processo = createEntity();
        processo.setCodigo(ordemServico.getCodigo());
        processo.setOrdemServico(ordemServico);
        // Starts the item set empty so the process never carries a null collection into insert.
        processo.setListaProcessoEletronicoItem(new HashSet<>());
        LocalDateTime dataHoraEmissao = ordemServico.getDataHoraEmissao();
        // Emission item is stamped with the order's own emission time rather than now, so it comes
        // first in the history.
        geraNovoDetalhe(processo, ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO, null, BundleUtils.messageBundle("label.ordemServico") + " " + ordemServico.getCodigo(), ordemServico.getCodigo(), dataHoraEmissao);
        for (OrdemServicoDocumentoEntity ordemServicoDocumento : ordemServico.getListaDocumento()) {
            // Each attachment is one second later than the previous item; an emission at 10:00:00
            // with three documents gives 10:00:01, 10:00:02 and 10:00:03, in the order
            // getListaDocumento returns them.
            dataHoraEmissao = dataHoraEmissao.plusSeconds(1);
            String observacao = BundleUtils.messageBundle("label.anexado") + " " + ordemServicoDocumento.getDocumento().getDescricao();
            geraNovoDetalhe(processo, ProcessoEletronicoType.ANEXO, ordemServicoDocumento.getArquivo(), observacao, ordemServico.getCodigo(), dataHoraEmissao, ordemServicoDocumento.getDocumento().getDescricao());
        }
        insert(processo);
    }

    @Transactional
    public void geraCienciaOrdemServico(OrdemServicoEntity ordemServico) {
        // Looks the process up by the field name as a string; it expects the process made earlier
        // by criaProcessoEletronico.
        ProcessoEletronicoEntity processo = getRepository().searchOneBy("ordemServico", ordemServico);
        // Acknowledgment time comes from whichever auditor findAny returns; with an empty auditor
        // list, get() throws NoSuchElementException and no item is added.
        geraNovoDetalhe(processo, ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO, PapelTrabalhoType.ORDEM_SERVICO_INDIVIDUAL.geraPdfMesclado(ordemServico), null, ordemServico.getCodigo(), ordemServico.getListaAuditor().stream().findAny().get().getDataCiencia());
        change(processo);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarProrrogacao(ProrrogacaoCienciaEntity prorrogacaoCiencia, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy("ordemServico", ordemServico);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO;
        // The acknowledgment term is merged from the prorrogação, not from the order, while the
        // item is still filed under the order's code.
        byte[] pdf = PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(prorrogacaoCiencia.getProrrogacao());
        Long idOrigem = prorrogacaoCiencia.getProrrogacao().getId();
        String codigo = ordemServico.getCodigo();
        CienciaType tipoCiencia = prorrogacaoCiencia.getTipoCiencia();
        LocalDateTime dataHoraCiencia = prorrogacaoCiencia.getDataHoraCiencia();
        // Note, item time and document name are null, so the item is stamped now; origin id,
        // acknowledgment kind and acknowledgment time are kept on the item.
        geraNovoDetalhe(processo, tipo, pdf, null, codigo, null, null, idOrigem, tipoCiencia, dataHoraCiencia);
        change(processo);
        // Runs after change so the new item is already merged; passes the same type, origin id,
        // kind and time to the item service.
        ProcessoEletronicoItemService.getInstance().atualizaCiencia(tipo, idOrigem, tipoCiencia, dataHoraCiencia);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarAlteracao(OrdemServicoAlteracaoCienciaEntity ordemServicoAlteracaoCiencia, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy("ordemServico", ordemServico);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO;
        byte[] pdf = PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(ordemServicoAlteracaoCiencia.getOrdemServicoAlteracao());
        Long idOrigem = ordemServicoAlteracaoCiencia.getOrdemServicoAlteracao().getId();
        String codigo = ordemServico.getCodigo();
        CienciaType tipoCiencia = ordemServicoAlteracaoCiencia.getTipoCiencia();
        LocalDateTime dataHoraCiencia = ordemServicoAlteracaoCiencia.getDataHoraCiencia();
        geraNovoDetalhe(processo, tipo, pdf, null, codigo, null, null, idOrigem, tipoCiencia, dataHoraCiencia);
        change(processo);
        ProcessoEletronicoItemService.getInstance().atualizaCiencia(tipo, idOrigem, tipoCiencia, dataHoraCiencia);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarSuspensao(SuspensaoCienciaEntity suspensaoCiencia, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy("ordemServico", ordemServico);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO;
        byte[] pdf = PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(suspensaoCiencia.getSuspensao());
        Long idOrigem = suspensaoCiencia.getSuspensao().getId();
        String codigo = ordemServico.getCodigo();
        CienciaType tipoCiencia = suspensaoCiencia.getTipoCiencia();
        LocalDateTime dataHoraCiencia = suspensaoCiencia.getDataHoraCiencia();
        geraNovoDetalhe(processo, tipo, pdf, null, codigo, null, null, idOrigem, tipoCiencia, dataHoraCiencia);
        change(processo);
        ProcessoEletronicoItemService.getInstance().atualizaCiencia(tipo, idOrigem, tipoCiencia, dataHoraCiencia);
    }

    @Transactional
    public void geraPapelTrabalhoRevisaoLancamento(OrdemServicoEntity ordemServico, AndamentoEntity andamento) {
        geraPapelTrabalhoAndamento(ordemServico, andamento, PapelTrabalhoType.REVISAO_LANCAMENTO);
    }

    @Transactional
    public void geraPapelTrabalhoAndamento(AndamentoEntity andamento) {
        geraPapelTrabalhoAndamento(andamento.getOrdemServico(), andamento, andamento.getPapelTrabalho());
    }

    @Transactional
    public void geraPapelTrabalhoAndamento(OrdemServicoEntity ordemServico, AndamentoEntity andamento) {
        geraPapelTrabalhoAndamento(ordemServico, andamento, andamento.getPapelTrabalho());
    }

    @Transactional
    public void geraPapelTrabalhoAnulacaoAto(AndamentoEntity andamento) {
        geraPapelTrabalhoAndamento(andamento.getOrdemServico(), andamento, PapelTrabalhoType.TERMO_ANULACAO_ATO);
    }

    private void geraPapelTrabalhoAndamento(OrdemServicoEntity ordemServico, AndamentoEntity andamento, PapelTrabalhoType papelTrabalho) {
        // Merge fields are reloaded first so the generated or watermarked PDF reflects the
        // andamento's current data.
        andamento.recarregaCamposMesclagem();
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        // Annulment adds no item; it rewrites the PDF of the item found by substituiDetalhe.
        if (PapelTrabalhoType.TERMO_ANULACAO_ATO.equals(papelTrabalho)) {
            substituiDetalhe(processo, andamento);
        } else {
            byte[] byteDocumentos = AndamentoService.getInstance().geraPdf(andamento, papelTrabalho);
            String codigo = andamento.getCodigo();
            // Marca o código como controverso (C) ou incontroverso (I) antes da barra
            if (andamento.isControverso()) {
                // String.replace changes every slash, so "15/7" becomes "15C/7" and "1/2/3"
                // becomes "1C/2C/3"; codes without a slash stay as they are.
                codigo = andamento.getCodigo().replace("/", "C/");
            } else if (andamento.isIncontroverso()) {
                codigo = andamento.getCodigo().replace("/", "I/");
            }
            // Copied to a final variable because the lambda below can only capture effectively
            // final locals.
            final String codigoFinal = codigo;
            // Main item uses the template's emission type, no note and the current time.
            geraNovoDetalhe(processo, papelTrabalho.getEmissao(), byteDocumentos, null, codigoFinal);
            // Attachments without a file are skipped; each kept attachment gets its own ANEXO item
            // under the same marked code, so substituiDetalhe and the history group them with the
            // main document.
            andamento.getListaAndamentoDocumento().stream().filter(ad -> ad.getArquivo() != null).forEach(ad -> geraNovoDetalhe(processo, ProcessoEletronicoType.ANEXO, ad.getArquivo(), BundleUtils.messageBundle("label.anexado") + " " + ad.getDocumento().getDescricao(), codigoFinal, null, ad.getDocumento().getDescricao()));
        }
        // Saves through the repository directly, unlike most methods here, which call the
        // service's change.
        getRepository().change(processo);
    }

    @Transactional
    public void geraOrdemServicoComplementarProrrogacao(ProrrogacaoEntity prorrogacao, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        // The complementar flag is set on the same order object before the PDF is merged from it.
        ordemServico.setComplementar(true);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO;
        byte[] pdf = PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO.geraPdfMesclado(ordemServico);
        Long idOrigem = prorrogacao.getId();
        // Origin id links the item to the prorrogação; kind and acknowledgment time stay null
        // until the acknowledgment is recorded.
        geraNovoDetalhe(processo, tipo, pdf, null, ordemServico.getCodigo(), null, null, idOrigem, null, null);
        change(processo);
    }

    @Transactional
    public void geraOrdemServicoComplementarAlteracao(OrdemServicoAlteracaoEntity ordemServicoAlteracao, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        ordemServico.setComplementar(true);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO;
        byte[] pdf = PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.geraPdfMesclado(ordemServico);
        Long idOrigem = ordemServicoAlteracao.getId();
        geraNovoDetalhe(processo, tipo, pdf, null, ordemServico.getCodigo(), null, null, idOrigem, null, null);
        change(processo);
    }

    @Transactional
    public void geraOrdemServicoComplementarSuspensao(SuspensaoEntity suspensao, OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        ordemServico.setComplementar(true);
        ProcessoEletronicoType tipo = ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO;
        // Unlike the other two complementary orders, this PDF is merged from the suspension
        // instead of the order.
        byte[] pdf = PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO.geraPdfMesclado(suspensao);
        Long idOrigem = suspensao.getId();
        geraNovoDetalhe(processo, tipo, pdf, null, ordemServico.getCodigo(), null, null, idOrigem, null, null);
        change(processo);
    }

    @Transactional
    public void geraCienciaAndamento(AndamentoEntity andamento) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, andamento.getOrdemServico());
        // The acknowledgment term is merged from an AndamentoCampoMesclagem wrapper; the item type
        // is the acknowledgment type of the andamento's template.
        byte[] byteDocumentos = PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(new AndamentoCampoMesclagem(andamento));
        geraNovoDetalhe(processo, andamento.getPapelTrabalho().getCiencia(), byteDocumentos, null, andamento.getCodigo());
        change(processo);
    }

    @Transactional
    public void geraCienciaAndamentoUpload(AndamentoEntity andamento) {

        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, andamento.getOrdemServico());
        // Uses the uploaded acknowledgment file; if it is null, no item is added, but change still
        // runs.
        byte[] byteDocumentos = andamento.getAndamentoCiencia().getArquivo();
        if (byteDocumentos != null) {
            geraNovoDetalhe(processo, andamento.getPapelTrabalho().getCiencia(), byteDocumentos, null, andamento.getCodigo());
        }
        change(processo);
    }

    @Transactional
    public void geraRecusaOrdemServicoRejeitado(AvaliacaoEntity avaliacao) {
        SolicitacaoEntity solicitacao = avaliacao.getSolicitacao();
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, solicitacao.getOrdemServico());
        // Item type comes from the request type's mapping for denied requests; the note is the
        // evaluation's remark and no PDF is stored.
        ProcessoEletronicoType tipoProcesso = solicitacao.getTipo().getTipoProcessoEletronicoNegado();
        geraNovoDetalhe(processo, tipoProcesso, null, avaliacao.getObservacao(), solicitacao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraRecusaOrdemServicoAprovado(AvaliacaoEntity avaliacao) {
        SolicitacaoEntity solicitacao = avaliacao.getSolicitacao();
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, solicitacao.getOrdemServico());
        // Approved refusals always use one fixed type, whatever the request type.
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.SOLICITACAO_RECUSA_ORDEM_SERVICO_APROVADA;
        geraNovoDetalhe(processo, tipoProcesso, null, avaliacao.getObservacao(), solicitacao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraOrdemServicoCancelado(OrdemServicoEntity ordemServico) {
        // The only lookup that tolerates a missing process: cancelling an order without one
        // returns without doing anything.
        ProcessoEletronicoEntity processo = getRepository().searchAnyBy(ProcessoEletronicoEntity_.ordemServico, ordemServico).orElse(null);
        if (processo == null) {
            return;
        }
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.EMISSAO_TERMO_CANCELAMENTO;
        geraNovoDetalhe(processo, tipoProcesso, PapelTrabalhoType.TERMO_CANCELAMENTO.geraPdfMesclado(ordemServico), null, ordemServico.getCodigo());
        change(processo);
    }

    @Transactional
    public void geraAndamentoCienciaExclusao(AndamentoEntity andamento) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, andamento.getOrdemServico());
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.EMISSAO_TERMO_EXCLUSAO_CIENCIA;
        // The exclusion term merges fields built from the andamento plus the current user's
        // information.
        geraNovoDetalhe(processo, tipoProcesso, PapelTrabalhoType.TERMO_EXCLUSAO_CIENCIA.geraPdfMesclado(AndamentoCampoMesclagem.criaExclusaoCienciaCampoMesclagem(andamento, getUserInformation())), null, andamento.getCodigo());
        change(processo);
    }

    @Transactional
    public void geraSolicitacao(SolicitacaoEntity solicitacao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, solicitacao.getOrdemServico());
        // Item type comes from the request type and the note is the request description; no PDF is
        // stored.
        ProcessoEletronicoType tipoProcesso = solicitacao.getTipo().getTipoProcessoEletronico();
        geraNovoDetalhe(processo, tipoProcesso, null, solicitacao.getDescricao(), solicitacao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraAndamentoCancelado(AndamentoEntity andamento) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, andamento.getOrdemServico());
        // Shares the EMISSAO_TERMO_CANCELAMENTO type with order cancellation but merges the
        // andamento template and files it under the andamento's code.
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.EMISSAO_TERMO_CANCELAMENTO;
        geraNovoDetalhe(processo, tipoProcesso, PapelTrabalhoType.TERMO_CANCELAMENTO_ANDAMENTO.geraPdfMesclado(andamento), null, andamento.getCodigo());
        change(processo);
    }

    @Transactional
    public void geraCienciaDemaisAlteracoesAuditor(OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServicoAlteracao.getOrdemServico());
        // Auditor acknowledgments of alterations, prorrogações and suspensions all share this type
        // and differ only in the note's source.
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR;
        geraNovoDetalhe(processo, tipoProcesso, null, ordemServicoAlteracao.getAlteracao(), ordemServicoAlteracao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarAlteracaoUpload(OrdemServicoAlteracaoEntity ordemServicoAlteracao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServicoAlteracao.getOrdemServico());
        // Stored only when an uploaded file exists; the process is saved in either case.
        byte[] byteDocumentos = ordemServicoAlteracao.getAlteracaoCiencia().getArquivo();
        if (byteDocumentos != null) {
            geraNovoDetalhe(processo, ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO, byteDocumentos, null, ordemServicoAlteracao.getOrdemServico().getCodigo());
        }
        change(processo);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarSuspensaoUpload(SuspensaoEntity suspensao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, suspensao.getOrdemServico());
        byte[] byteDocumentos = suspensao.getSuspensaoCiencia().getArquivo();
        if (byteDocumentos != null) {
            geraNovoDetalhe(processo, ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO, byteDocumentos, null, suspensao.getOrdemServico().getCodigo());
        }
        change(processo);
    }

    @Transactional
    public void geraCienciaProrrogacaoAuditor(ProrrogacaoEntity prorrogacao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, prorrogacao.getOrdemServico());
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR;
        // Note is the prorrogação's remark; no PDF and the current time.
        geraNovoDetalhe(processo, tipoProcesso, null, prorrogacao.getObservacao(), prorrogacao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraCienciaSuspensaoAuditor(SuspensaoEntity suspensao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, suspensao.getOrdemServico());
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR;
        // Note is the suspension's reason, under the same shared auditor type.
        geraNovoDetalhe(processo, tipoProcesso, null, suspensao.getMotivo(), suspensao.getOrdemServico().getCodigo());
        change(processo);
    }

    @Transactional
    public void geraCienciaOrdemServicoComplementarProrrogacaoUpload(ProrrogacaoEntity prorrogacao) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, prorrogacao.getOrdemServico());
        // Stored only when an uploaded acknowledgment file exists.
        byte[] byteDocumentos = prorrogacao.getProrrogacaoCiencia().getArquivo();
        if (byteDocumentos != null) {
            geraNovoDetalhe(processo, ProcessoEletronicoType.CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO, byteDocumentos, null, prorrogacao.getOrdemServico().getCodigo());
        }
        change(processo);
    }

    @Transactional
    public void geraDecursoPrazo(OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        ProcessoEletronicoType tipoProcesso = ProcessoEletronicoType.ENCERRAMENTO_DECURSO_PRAZO;
        // Note is the decurso remark from the order's closing data; the item is stamped now.
        geraNovoDetalhe(processo, tipoProcesso, null, ordemServico.getDadosEncerramentoDecursoPrazo().getObservacaoEdp(), ordemServico.getCodigo(), null);
        change(processo);
    }

    @Transactional
    public void retornaOrdemServico(OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        // Code and document name are null; time is the order's return time, so the item is placed
        // when the return happened.
        geraNovoDetalhe(processo, ProcessoEletronicoType.RETORNO_ORDEM_SERVICO, null, ordemServico.getMotivoRetorno(), null, ordemServico.getDataHoraRetorno(), null);
        change(processo);
    }

    @Transactional
    public void analisaRetornoOrdemServico(OrdemServicoEntity ordemServico) {
        ProcessoEletronicoEntity processo = getRepository().searchOneBy(ProcessoEletronicoEntity_.ordemServico, ordemServico);
        // Code is null and the time is the order's analysis time.
        geraNovoDetalhe(processo, ProcessoEletronicoType.ANALISE_RETORNO_ORDEM_SERVICO, null, ordemServico.getAnaliseRetorno(), null, ordemServico.getDataHoraAnaliseRetorno());
        change(processo);
    }

    public InputStream imprimeProcessoEletronico(ProcessoEletronicoEntity processoEletronico) {
        // The active cover and summary only decide whether those pages are added; imprimeProcesso
        // merges them again from PapelTrabalhoType and never reads these entities' content.
        PapelTrabalhoEntity capaProcesso = PapelTrabalhoService.getInstance().selecionaAtivo(PapelTrabalhoType.CAPA_PROCESSO_ELETRONICO);
        PapelTrabalhoEntity sumario = PapelTrabalhoService.getInstance().selecionaAtivo(PapelTrabalhoType.SUMARIO_PROCESSO_ELETRONICO);
        return imprimeProcesso(processoEletronico, capaProcesso, sumario);
    }

    private void geraNovoDetalhe(ProcessoEletronicoEntity processo, ProcessoEletronicoType processoEletronicoType, byte[] documento, String observacao, String codigoDocumento) {
        // Overloads pad the missing arguments with null down to the ten-argument version.
        geraNovoDetalhe(processo, processoEletronicoType, documento, observacao, codigoDocumento, null);
    }

    private void geraNovoDetalhe(ProcessoEletronicoEntity processo, ProcessoEletronicoType processoEletronicoType, byte[] documento,
                                 String observacao, String codigoDocumento, LocalDateTime dataHora) {
        geraNovoDetalhe(processo, processoEletronicoType, documento, observacao, codigoDocumento, dataHora, null);
    }

    private void geraNovoDetalhe(ProcessoEletronicoEntity processo, ProcessoEletronicoType processoEletronicoType, byte[] documento,
                                 String observacao, String codigoDocumento, LocalDateTime dataHora, String nomeDocumento) {
        geraNovoDetalhe(processo, processoEletronicoType, documento, observacao, codigoDocumento, dataHora, nomeDocumento, null, null, null);
    }

    private void geraNovoDetalhe(ProcessoEletronicoEntity processo, ProcessoEletronicoType processoEletronicoType, byte[] documento,
                                 String observacao, String codigoDocumento, LocalDateTime dataHora, String nomeDocumento, Long idOrigem, CienciaType tipoCiencia, LocalDateTime dataHoraCiencia) {
        // New item entity is created by the item service but is only attached to the process, not
        // saved here.
        ProcessoEletronicoItemArquivoEntity detalhe = ProcessoEletronicoItemArquivoService.getInstance().createEntity();
        detalhe.setProcessoEletronico(processo);
        // A null document stays unset, so these items are skipped later when the process is
        // printed.
        if (documento != null) {
            detalhe.setDocumento(documento);
        }
        detalhe.setTipo(processoEletronicoType);
        // A null time means the current moment.
        detalhe.setDataHora(dataHora == null ? LocalDateTime.now() : dataHora);
        detalhe.setObservacao(observacao);
        // Author is the logged-in user's name at the time of the call.
        detalhe.setRealizadoPor(getUserInformation().get().getNome());
        detalhe.setCodigoDocumento(codigoDocumento);
        detalhe.setNomeDocumento(nomeDocumento);
        detalhe.setIdOrigem(idOrigem);
        detalhe.setTipoCiencia(tipoCiencia);
        detalhe.setDataHoraCiencia(dataHoraCiencia);
        // Added only to the in-memory list; the caller's insert or change persists it.
        processo.getListaProcessoEletronicoItemArquivo().add(detalhe);
    }

    private void substituiDetalhe(ProcessoEletronicoEntity processo, AndamentoEntity andamento) {
        // Rebuilds the same marked code as geraPapelTrabalhoAndamento so the lookup finds the item
        // filed there.
        final String codigo = andamento.isControverso() ? andamento.getCodigo().replace("/", "C/") : andamento.isIncontroverso() ? andamento.getCodigo().replace("/", "I/") : andamento.getCodigo();
        // Takes the first item whose type is the andamento template's emission type and whose code
        // matches; items with a null type are skipped, and if none match nothing changes.
        processo.getListaProcessoEletronicoItemArquivo().stream().filter(a -> a.getTipo() != null).filter(pei -> pei.getTipo().equals(andamento.getPapelTrabalho().getEmissao())).filter(pei -> pei.getCodigoDocumento().equals(codigo)).findFirst().ifPresent(detalhe -> {
            detalhe.setProcessoEletronico(processo);
            // Replaces the stored PDF with a watermarked one and updates the author; the item's
            // type, code and timestamp stay unchanged.
            byte[] bytes = AndamentoService.getInstance().geraPdfMarcaDaguaAnulacaoAto(andamento, andamento.getPapelTrabalho());
            detalhe.setDocumento(bytes);
            detalhe.setRealizadoPor(getUserInformation().get().getNome());
        });
    }

    /**
     * Static so it can run without the bean; returns null when an IOException or DocumentException
     * is logged.
     */
    public static InputStream imprimeProcesso(ProcessoEletronicoEntity processoEletronico, PapelTrabalhoEntity capaProcesso, PapelTrabalhoEntity sumario) {

        File filePdfs = null;
        try {
            // Temp file receives the joined PDF and is deleted in finally.
            filePdfs = File.createTempFile("admfis", "processoeletronico.pdf");
            Document document = new Document();
            // Both streams are on the same temp file; the input is read only after pdfCopy.close,
            // once the whole PDF is written.
            try (InputStream in = new FileInputStream(filePdfs); OutputStream os = new FileOutputStream(filePdfs)) {
                PdfCopy pdfCopy = new PdfCopy(document, os);
                document.open();

                // Cover goes first when an active cover exists.
                if (capaProcesso != null) {
                    adicionaDocumentoPdf(pdfCopy, PapelTrabalhoType.CAPA_PROCESSO_ELETRONICO.geraPdfMesclado(processoEletronico.getOrdemServico()));
                }
                // Items are loaded from the repository, not the entity's list; those without a
                // document are dropped and the rest are appended in ascending id.
                ProcessoEletronicoItemArquivoRepository.getInstance().searchAllBy("processoEletronico", processoEletronico).stream().filter(p -> p.getDocumento() != null).sorted(Comparator.comparing(ProcessoEletronicoItemBaseEntity::getId)).forEach(p -> {
                    adicionaDocumentoPdf(pdfCopy, p.getDocumento());
                });
                // Summary is appended last, after every item document.
                if (sumario != null) {
                    adicionaDocumentoPdf(pdfCopy, PapelTrabalhoType.SUMARIO_PROCESSO_ELETRONICO.geraPdfMesclado(processoEletronico.getOrdemServico()));
                }
                pdfCopy.flush();
                // Closing completes the PDF structure, so the file must be closed before it is
                // read below.
                pdfCopy.close();
                // The whole file is copied into memory, so the returned stream still works after
                // finally deletes the temp file.
                ByteArrayInputStream arquivoFinal = new ByteArrayInputStream(ByteUtils.toByteArray(in));
                return arquivoFinal;
            }
        } catch (IOException | DocumentException ex) {
            LogUtils.generate(ex);
            return null;
        } finally {
            if (filePdfs != null) {
                // Runs on success and failure, after the byte array has been built.
                filePdfs.delete();
            }
        }
    }

    private static void adicionaDocumentoPdf(PdfCopy pdfCopy, byte[] documento) {
        try {
            // Each document is read, its pages are appended and the reader is freed; an unreadable
            // document is logged and skipped, and the joined PDF goes on without it.
            PdfReader reader = new PdfReader(documento);
            pdfCopy.addDocument(reader);
            pdfCopy.freeReader(reader);
            reader.close();
        } catch (IOException | DocumentException e) {
            LogUtils.generate(e);
        }
    }
}
