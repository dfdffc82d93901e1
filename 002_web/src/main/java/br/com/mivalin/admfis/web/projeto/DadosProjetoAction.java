/*
 * Backs the project editing page: on construction it sets up the selection filters, reads the
 * manual-distribution request flag and builds the document selection helper around the current
 * entity. The entity's taxpayer links come either from a selector, through the list setter, or
 * from the first column of an uploaded spreadsheet. Auditors are attached by order-service count
 * either on request or just before order generation, which is handed to the service. Period
 * validation, spreadsheet import and automatic distribution catch their failures and show them as
 * page messages.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.projeto.ProjetoAuditorEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoDocumentoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoRepository;
import br.com.mivalin.admfis.client.projeto.ProjetoService;
import br.com.mivalin.admfis.client.projeto.ProjetoSujeitoPassivoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoJpqlBuilder;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.client.util.AdmfisUtils;
import br.com.mivalin.admfis.client.util.IPrazoCalculavel;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.mivalin.admfis.web.sujeitopassivo.SujeitoPassivoFilterSelectController;
import br.com.mivalin.admfis.web.tributofiscal.TributoFiscalFilterSelectAction;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.primefaces.event.FileUploadEvent;

@JArchViewScoped
public class DadosProjetoAction extends CrudDataController<ProjetoEntity, ProjetoService, ProjetoRepository> {

    @Inject
    private CrudDataDetail<ProjetoAuditorEntity> dataDetailProjetoAuditor;
    @Inject
    private CrudDataDetail<ProjetoTributoEntity> dataDetailProjetoTributo;
    @Inject
    private CrudDataDetail<ProjetoObjetivoFiscalizacaoEntity> dataDetailProjetoObjetivoFiscalizacao;
    @Inject
    private CrudDataDetail<ProjetoDocumentoEntity> dataDetailProjetoDocumento;

    @Inject
    private ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction;
    @Inject
    private TributoFiscalFilterSelectAction tributoFiscalFilterSelectAction;
    @Inject
    private SujeitoPassivoFilterSelectController sujeitoPassivoFilterSelectController;

    /**
     * Result of the last taxpayer analysis; null when the service returns an empty Optional.
     */
    private String mensagemSujeitoJaFiscalizado;
    /**
     * Fixed when the view-scoped controller is created, so it stays that date for the life of the
     * view, unlike the fresh LocalDate.now() used in ajustaAgendamento.
     */
    private final LocalDate dataAtual = LocalDate.now();
    /**
     * True only when the request parameter "distribuicaoManual" is exactly "S"; it falls back to
     * "N" when absent.
     */
    private boolean distribuicaoManual;

    /**
     * Built once in init; its editable flag is not recomputed if the blocking state changes later.
     */
    private SelecaoDocumentoProjeto selecaoDocumentoProjeto;

    @PostConstruct
    private void init() {
        // Limits the taxpayer selector to INSCRITO registrations before any search runs.
        sujeitoPassivoFilterSelectController.ativaFiltroTipoCadastro(CadastroType.INSCRITO);
        // In the dynamic state both master and detail are locked, which also makes the document
        // helper below non-editable.
        if (isStateDynamic()) {
            setBlockedMaster(true);
            setBlockedDetail(true);
        }
        // Runs before the helper is built, so a manual-distribution request has already emptied
        // the entity's auditor list.
        configuraDistribuicaoManual();
        // The level filter must be activated before fillDataModelList so the first load of
        // objectives already honours it.
        if (RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal()) {
            objetivoFiscalizacaoFilterSelectAction.getSearch().activeWhereJpa("FILTRO_SOMENTE_COM_NIVEL");
        }
        objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
        // Editable only when neither locked nor dynamic; this depends on the blocking calls above
        // having run first.
        selecaoDocumentoProjeto = new SelecaoDocumentoProjeto(getEntity(), !isBlockedMaster() && !isStateDynamic());
    }

    public CrudDataDetail<ProjetoAuditorEntity> getDataDetailProjetoAuditor() {
        return dataDetailProjetoAuditor;
    }

    public CrudDataDetail<ProjetoTributoEntity> getDataDetailProjetoTributo() {
        return dataDetailProjetoTributo;
    }

    public CrudDataDetail<ProjetoObjetivoFiscalizacaoEntity> getDataDetailProjetoObjetivoFiscalizacao() {
        return dataDetailProjetoObjetivoFiscalizacao;
    }

    public CrudDataDetail<ProjetoDocumentoEntity> getDataDetailProjetoDocumento() {
        return dataDetailProjetoDocumento;
    }

    /**
     * Delegates to the order-service service for the competence dates offered on the page.
     */
    public Collection<LocalDate> getCompetenciasTributoAno() {
        return OrdemServicoService.getInstance().geraCompetenciasTributaveis();
    }

    @Override
    public String getPageList() {
        return "listaProjeto.jsf";
    }

    /**
     * Builds a new list of taxpayers from the link entities on every call; editing it does not
     * change the entity.
     */
    public List<SujeitoPassivoEntity> getListaSujeitoPassivoAdicionar() {
        return getEntity().getListaSujeitoPassivo()
            .stream()
            .map(ProjetoSujeitoPassivoEntity::getSujeitoPassivo)
            .collect(Collectors.toList());
    }

    /**
     * Adds a link only for taxpayers not already linked (by equals) and never removes any.
     * Example: linked {A, B}, new list [B, C] gives links A, B, C.
     */
    public void setListaSujeitoPassivoAdicionar(List<SujeitoPassivoEntity> listaNova) {
        listaNova.stream()
            .filter(sp -> getEntity().getListaSujeitoPassivo().stream().noneMatch(psp -> psp.getSujeitoPassivo().equals(sp)))
            .forEach(e -> {
                ProjetoSujeitoPassivoEntity projetoEconomico = new ProjetoSujeitoPassivoEntity();
                projetoEconomico.setSujeitoPassivo(e);
                projetoEconomico.setProjeto(getEntity());
                getEntity().getListaSujeitoPassivo().add(projetoEconomico);
            });
    }

    /**
     * When manual distribution is not shown, auditors are picked by order-service count and added
     * to the current list before the service generates the orders.
     */
    public void geracaoOrdemServico() {
        if (!isMostraDistribuicaoManual()) {
            AuditorRepository.getInstance().listaPorQuantidadeOrdemServico(getEntity().getQuantidadeAuditor())
                    .forEach(getEntity()::adicionaAuditor);
        }
        getService().geracaoOrdemServico(getEntity());
    }

    public void definePrazoMaximo(String origemChamada) {
        // The entity is cast to IPrazoCalculavel, so an entity that does not implement it fails
        // here with ClassCastException.
        Long prazoMaximoAcaoFiscal = AdmfisUtils.calculaPrazoMaximoAcaoFiscal(origemChamada, (IPrazoCalculavel) getEntity());
        getEntity().setPrazo(prazoMaximoAcaoFiscal);
    }

    /**
     * Recomputes the deadline, clears the procedure type, then locks the tribute filter's
     * action-type field to the chosen value before reloading that list.
     */
    public void aoSelecionarAcaoFiscal() {
        definePrazoMaximo("tipoAcaoFiscal");
        getEntity().setTipoProcedimento(null);
        tributoFiscalFilterSelectAction.getSearch().getFieldSearch("tipoAcaoFiscal").ifPresent(fs ->
            fs.disabled().value(getEntity().getTipoAcaoFiscal()));
        tributoFiscalFilterSelectAction.fillDataModelList();
    }

    /**
     * Hidden while no distribution type is chosen, when distribution is automatic, or when the
     * detail is locked.
     */
    public boolean isDeveOcultarBotaoIncluirAuditor() {
        return getEntity().getTipoDistribuicao() == null || getEntity().isDistribuicaoAutomatica() || isBlockedDetail();
    }

    /**
     * Clears both the detail table and the auditor set first, so each call replaces the previous
     * pick instead of adding to it.
     */
    public void distribuiOrdemServicoAutomaticamente() {
        JavaScriptUtils.hideMessageHeader();
        dataDetailProjetoAuditor.clearDataModel();
        getEntity().setListaAuditor(new HashSet<>());
        try {
            // A null or zero quantity, or non-automatic distribution, leaves the auditor set
            // empty.
            if (getEntity().getQuantidadeAuditor() != null
                && getEntity().getQuantidadeAuditor() > 0
                && getEntity().isDistribuicaoAutomatica()) {
                AuditorRepository.getInstance().listaPorQuantidadeOrdemServico(getEntity().getQuantidadeAuditor())
                        .forEach(getEntity()::adicionaAuditor);
            }
        } catch (ValidationException e) {
            showMessageHeaderError(e);
        }
    }

    public LocalDate getDataAtual() {
        return dataAtual;
    }

    public void fileUploadListenerImportarArquivoExcel(FileUploadEvent event) {
        preencheListaSujeitoPassivo(event.getFile().getContent(), event.getFile().getFileName());
    }

    /**
     * Reads the first sheet only: an "XLS" extension, in any case, is opened as the old binary
     * format, anything else as XLSX.
     */
    private void preencheListaSujeitoPassivo(byte[] arquivoExcel, String nomeArquivoExcel) {
        try (InputStream arquivo = new ByteArrayInputStream(arquivoExcel)) {
            Iterator<Row> rowIterator;
            if (FilenameUtils.getExtension(nomeArquivoExcel).equalsIgnoreCase("XLS")) {
                HSSFWorkbook workbookXls = new HSSFWorkbook(arquivo);
                HSSFSheet sheetListaXls = workbookXls.getSheetAt(0);
                rowIterator = sheetListaXls.iterator();
            } else {
                XSSFWorkbook workbookXlsx = new XSSFWorkbook(arquivo);
                XSSFSheet sheetListaXlsx = workbookXlsx.getSheetAt(0);
                rowIterator = sheetListaXlsx.iterator();
            }

            // Only the first column is used; cells in other columns fall through the switch
            // untouched.
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                Iterator<Cell> cellIterator = row.cellIterator();

                while (cellIterator.hasNext()) {
                    Cell cell = cellIterator.next();

                    switch (cell.getColumnIndex()) {
                        case 0:
                            // A non-text first-column cell stops the whole import; links added
                            // from earlier rows stay on the entity.
                            if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
                                showMessageHeaderError(BundleUtils.messageBundle("message.colunaImInformadaNoArquivoDeveSerFormatoTexto"));
                                return;
                            }
                            ProjetoSujeitoPassivoEntity pes = new ProjetoSujeitoPassivoEntity();
                            pes.setProjeto(getEntity());
                            // Looks the text up as an inscricaoMunicipal; values with no match are
                            // skipped without a message.
                            Optional<SujeitoPassivoEntity> sujeitoPassivo = SujeitoPassivoJpqlBuilder.newInstance().where()
                                    .equalsTo("inscricaoMunicipal", cell.getStringCellValue())
                                .collect().any();
                            if (sujeitoPassivo.isPresent()) {
                                pes.setSujeitoPassivo(sujeitoPassivo.get());
                                // Appends without checking whether the taxpayer is already linked.
                                getEntity().getListaSujeitoPassivo().add(pes);
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.generate(e);
            JavaScriptUtils.showMessageHeaderError("Erro na importação do arquivo "
                    + nomeArquivoExcel + ". Mensagem Original: " + e.getMessage());
        }
    }

    /**
     * Any exception from the entity's check is shown as a header warning rather than propagated.
     */
    public void validaPeriodoCompetencia() {
        try {
            getEntity().validaPeriodoCompetencia();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderWarning(ex.getMessage());
        }
    }

    /**
     * Same handling as the competence check: failures become header warnings.
     */
    public void validaPeriodoAtendimento() {
        try {
            getEntity().validaPeriodoAtendimento();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderWarning(ex.getMessage());
        }
    }

    public boolean isDistribuicaoManual() {
        return distribuicaoManual;
    }

    /**
     * Manual distribution is shown when the after-opening distribution parameter is false or the
     * request asked for it, so true for either.
     */
    public boolean isMostraDistribuicaoManual() {
        return !ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue() || distribuicaoManual;
    }

    private void configuraDistribuicaoManual() {
        distribuicaoManual = JsfUtils.getParameterRequest("distribuicaoManual", "N").equals("S");
        if (distribuicaoManual) {
            // Removes auditors already on the entity so the manual selection starts from an empty
            // list.
            getEntity().getListaAuditor().clear();
        }
    }

    public Collection<MomentoDistribuicaoType> getListaMomentoDistribuicao() {
        return MomentoDistribuicaoType.getCollection();
    }

    /**
     * A scheduled moment clears the date for the user to fill in; every other moment sets it to
     * today.
     */
    public void ajustaAgendamento() {
        if (MomentoDistribuicaoType.AGENDADA.equals(getEntity().getMomentoDistribuicao())) {
            getEntity().setDataAgendamento(null);
        } else {
            getEntity().setDataAgendamento(LocalDate.now());
        }
    }

    public boolean isDeveDesabilitarDataAgendamento() {
        // Locked while the master is blocked or once the project has been processed.
        return isBlockedMaster() || getEntity().isProcessado();
    }

    public SelecaoDocumentoProjeto getSelecaoDocumento() {
        return selecaoDocumentoProjeto;
    }

    /**
     * Re-runs the service analysis on every read, so each page evaluation queries the service and
     * may reopen the popup.
     */
    public String getMensagemSujeitoJaFiscalizado() {
        analisaSujeitoPassivoSelecionado();
        return mensagemSujeitoJaFiscalizado;
    }

    public void analisaSujeitoPassivoSelecionado() {
        mensagemSujeitoJaFiscalizado = getService().analisaSujeitoPassivoSelecionado(getEntity()).orElse(null);
        // The popup is opened only for a non-empty message; null or an empty string just clears
        // the field.
        if (!StringUtils.isNullOrEmpty(mensagemSujeitoJaFiscalizado)) {
            JavaScriptUtils.execute("PF('popupMensagemSujeitoJaFiscalizado').show()");
        }
    }

    public boolean isDeveExibirNivel() {
        return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
    }
}
