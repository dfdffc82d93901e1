/*
 * Backs the screen for maintaining andamento data, with the paper type taken from the "andamento"
 * request parameter. The @PostConstruct init fills defaults for a new entity, sets up the
 * filter-select components for documents, service orders and penalty provisions, and passes the
 * entity and the insert flag to andamentoHelper. It then builds the competência lists for
 * accessory-obligation penalties. PDF actions produce watermarked bytes through the service, hand
 * them to visualizacaoAction and open the "widgetVarDocumento" dialog by script. Selection counts
 * and the obligation list depend on state held in the entity and in andamentoHelper.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoRepository;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaJpqlBuilder;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroTextoTeafDefault;
import br.com.mivalin.admfis.client.parametro.ParametroTextoTeafSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroTextoTiafDefault;
import br.com.mivalin.admfis.client.parametro.ParametroTextoTiafSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.web.dispositivopenalidade.DispositivoPenalidadeFilterSelectAction;
import br.com.mivalin.admfis.web.documento.DocumentoFilterSelectAction;
import br.com.mivalin.admfis.web.ordemservico.OrdemServicoFilterSelectAction;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.type.FileType;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.persistence.Transient;

import org.primefaces.PrimeFaces;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.file.UploadedFile;
import org.primefaces.util.SerializableSupplier;

/**
 * A classe <code>DadosAndamentoAction</code> implementa os metodos utilizados
 * para a tela de manutencao de dados do andamento.<br><br>
 *
 */
public abstract class DadosAndamentoAction extends CrudDataController<AndamentoEntity, AndamentoService, AndamentoRepository> {

    @Inject
    private DocumentoFilterSelectAction documentoFilterSelectAction;

    @Inject
    private OrdemServicoFilterSelectAction ordemServicoFilterSelectAction;

    @Inject
    private DispositivoPenalidadeFilterSelectAction dispositivoPenalidadeFilterSelectAction;

    @Inject
    private VisualizacaoAction visualizacaoAction;

    @Inject
    private AndamentoHelper andamentoHelper;

    /**
     * Set in init from the "conclusaoRaaf" request parameter, and true only when the entity is a
     * RAAF and the parameter equals "S".
     */
    private boolean conclusaoRaaf;

    /**
     * Same rule as conclusaoRaaf, but driven by the "cienciaConclusaoRaaf" request parameter.
     */
    private boolean cienciaConclusaoRaaf;

    /**
     * Only assigned in insert state, after the default texts are applied, so it stays false when
     * an existing record is opened.
     */
    private boolean mostraTextEditorDadosAcaoFiscalTiaf;

    /**
     * Rebuilt by configuraCompetenciaObrigacaoAcessoria, and only when the penalty provision is an
     * accessory obligation; otherwise it stays null.
     */
    private List<AndamentoCompetencia> listaCompetenciaAutuadaSelecionada;

    /**
     * Competências offered for selection, built alongside listaCompetenciaAutuadaSelecionada and
     * reusing its instances where the months match.
     */
    private List<AndamentoCompetencia> listaCompetenciaAutuacaoDisponivel;

    /**
     * The transient modifier keeps the upload out of Java serialization of the bean; the name and
     * bytes that matter are copied into the entity by setUploadedFile.
     */
    @Transient
    private transient UploadedFile uploadedFile;

    @PostConstruct
    private void init() {
        // Hides the "codigo" column of the document selection table only if that column exists.
        documentoFilterSelectAction.getColumnDataTable("codigo").ifPresent(IColumnList::hide);
        // The paper type is resolved from its sigla in the request and drives the insert defaults,
        // the required documents and the service-order filter below.
        PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(JsfUtils.getParameterRequest("andamento"));
        // Both insert and change reset the lavratura timestamp to the current moment.
        if (isStateInsert() || isStateChange()) {
            getEntity().setDataLavratura(LocalDateTime.now());
        }
        if (isStateInsert()) {
            getEntity().setPrazoDiasEntregaDocumento(ParametroAdmfisUtils.getPrazoEntregaDocumento());
            getEntity().setPapelTrabalho(papelTrabalho);
            // The service order is loaded only inside a BPM task, from the process variable
            // "idOrdemServico"; outside a task the entity keeps whatever order it already has.
            BpmService.getInstance().getTaskContext().ifPresent(t -> {
                Long idOrdemServico = (Long) BpmService.getInstance()
                    .getVariableRuntimeService(t.getProcessInstanceId(), "idOrdemServico");
                getEntity().setOrdemServico(OrdemServicoRepository.getInstance().loadCrud(idOrdemServico));
            });
            // Simples Nacional status for the current month, looked up by CPF/CNPJ and inscrição
            // municipal, selects which parameter text becomes the default.
            boolean simplesNacional = EconomicoEnquadramentoCorporativoService.getInstance().isSimplesNacional(getEntity().getCpfCnpj(),
                getEntity().getInscricaoMunicipal(), YearMonth.now());
            // TIAF gets its default in dadosAcaoFiscal and TEAF in relatorio; other paper types
            // receive no default text.
            if (getEntity().isTiaf()) {
                if (simplesNacional) {
                    getEntity().setDadosAcaoFiscal(ParametroTextoTiafSimplesNacional.getInstance().getValue());
                } else {
                    getEntity().setDadosAcaoFiscal(ParametroTextoTiafDefault.getInstance().getValue());
                }
            } else if (getEntity().isTeaf()) {
                if (simplesNacional) {
                    getEntity().setRelatorio(ParametroTextoTeafSimplesNacional.getInstance().getValue());
                } else {
                    getEntity().setRelatorio(ParametroTextoTeafDefault.getInstance().getValue());
                }
            }
            mostraTextEditorDadosAcaoFiscalTiaf = !StringUtils.isNullOrEmpty(getEntity().getDadosAcaoFiscal());
            // Documents required for this paper type start out as the entity's selected documents.
            List<DocumentoEntity> documentosObrigatorios = DocumentoRepository.getInstance().buscaDocumentosObrigatorios(papelTrabalho);
            getEntity().setListaDocumentoSelecionado(documentosObrigatorios);
        }
        // The ciência filter is always on; the extra initial-term filter applies to every paper
        // type except TERMO_INICIO.
        ordemServicoFilterSelectAction.getSearch().activeWhereJpa("filtroComCiencia");
        if (!PapelTrabalhoType.TERMO_INICIO.equals(papelTrabalho)) {
            ordemServicoFilterSelectAction.getSearch().activeWhereJpa("filtroTermoInicioComCiencia");
        }
        documentoFilterSelectAction.fillDataModelList();
        // Restricts penalty provisions to those in force within the service order period, using
        // today for any missing start or end date.
        dispositivoPenalidadeFilterSelectAction.getSearch()
            .activeAndAddParamsWhereJpa("filtroVigencia", Map.of("periodoInicial", getEntity().getOrdemServico().getInicio().orElse(LocalDate.now()),
                "periodoFinal", getEntity().getOrdemServico().getFim().orElse(LocalDate.now())));
        conclusaoRaaf = getEntity().isRaaf() && JsfUtils.getParameterRequest("conclusaoRaaf", "N").equals("S");
        cienciaConclusaoRaaf = getEntity().isRaaf() && JsfUtils.getParameterRequest("cienciaConclusaoRaaf", "N").equals("S");
        // The helper receives the entity and the insert state here;
        // getListaObrigacaoAcessoriaOrdenado and getQuantidadeCompetenciaSelecionada read from it
        // afterwards.
        andamentoHelper.setAndamento(getEntity());
        andamentoHelper.setStateInsert(isStateInsert());
        configuraCompetenciaObrigacaoAcessoria();
    }

    @Override
    public String getPageList() {
        // Inside a BPM task the user returns to the task list; otherwise the paper type's sigla is
        // passed back so the list page opens on the same type.
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        } else if (getEntity().isAiNldTcd()) {
            return "listaEmissaoAutoInfracao.jsf?andamento=" + getEntity().getPapelTrabalho().getSigla();
        } else {
            return "listaEmissaoAndamento.jsf?andamento=" + getEntity().getPapelTrabalho().getSigla();
        }
    }

    /**
     * Renders a competência as two-digit month, slash, four-digit year, so March becomes "03/"
     * followed by the year.
     */
    public String formataMesAno(YearMonth mesAno) {
        return DateTimeFormatter.ofPattern("MM/yyyy").format(mesAno);
    }

    public boolean isAcessoriaMoedaValorFixoMcz() {
        // Requires Maceió, a currency-type accessory-obligation provision, and both minimum and
        // maximum equal to zero; compareTo ignores scale, so 0.00 also counts as zero.
        return PrefeituraUtils.isMaceio() && getEntity().getDispositivoPenalidade() != null && getEntity().getDispositivoPenalidade().isObrigacaoAcessoria()
            && getEntity().getDispositivoPenalidade().isTipoMoeda() && getEntity().getDispositivoPenalidade().getValorMinimo().compareTo(BigDecimal.ZERO) == 0
            && getEntity().getDispositivoPenalidade().getValorMaximo().compareTo(BigDecimal.ZERO) == 0;
    }

    public String getDescricaoPapelTrabalho() {
        return getEntity().getPapelTrabalho().getDescricao();
    }

    public void validaGeracaoDocumento() {
    }

    public void geraPdfDocumento() {
        try {
            // Merge fields are reloaded first so the PDF reflects the current edits to the entity.
            getEntity().recarregaCamposMesclagem();
            byte[] bytes = getService().geraPdfMarcaDagua(getEntity(), getEntity().getPapelTrabalho());
            // The intersection cast makes the supplier lambda serializable, so the streamed
            // content can be held in serializable view state.
            StreamedContent byteArrayContent = DefaultStreamedContent.builder()
                .stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
                .contentType(FileType.PDF.getContentType())
                .name(getEntity().getPapelTrabalho().getDescricao() + ".pdf")
                .build();
            visualizacaoAction.setStreamedContent(byteArrayContent);
            JavaScriptUtils.hideMessageProcess(true);
            PrimeFaces.current().executeScript("PF('widgetVarDocumento').show()");
        } catch (Exception ex) {
            // Any failure while building the PDF is shown as a header error message instead of
            // propagating.
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    public void geraPdfDocumentoTcd() {
        // Builds a TCD entity from the current AI's data and renders it under
        // TERMO_CONFISSAO_DEBITO; unlike geraPdfDocumento, exceptions here are not caught.
        AndamentoEntity tcd = getService().criaTcdComDadosAi(getEntity());
        byte[] bytes = getService().geraPdfMarcaDagua(tcd, PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);
        StreamedContent byteArrayContent = DefaultStreamedContent.builder()
            .stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
            .contentType(FileType.PDF.getContentType())
            .name(PapelTrabalhoType.TERMO_CONFISSAO_DEBITO.getDescricao() + ".pdf")
            .build();
        visualizacaoAction.setStreamedContent(byteArrayContent);
        JavaScriptUtils.hideMessageProcess(true);
        PrimeFaces.current().executeScript("PF('widgetVarDocumento').show()");
    }

    public boolean isObrigatorioAnexarDocumentoAiNldTcd() {
        return ParametroAdmfisUtils.isObrigatorioAnexarDocumentoAiNldTcd();
    }

    public List<ObrigacaoAcessoriaEntity> getListaObrigacaoAcessoriaOrdenado() {
        // For principal-obligation penalties only the accessory obligations linked to the service
        // order's tributo are offered; otherwise every accessory obligation from the query is
        // offered, and both lists are sorted by description and unmodifiable.
        if (andamentoHelper.isPenalidadeObrigacaoPrincipal()) {
            return getEntity().getOrdemServicoTributo().getTributo().getListaTributoFiscalObrigacaoAcessoria().stream()
                .map(toa -> toa.getObrigacaoAcessoria()).sorted(Comparator.comparing(BaseEntity::getDescriptionCollection))
                .collect(Collectors.toUnmodifiableList());
        }
        return ObrigacaoAcessoriaJpqlBuilder.newInstance().collect().list().stream().sorted(Comparator.comparing(BaseEntity::getDescriptionCollection))
            .collect(Collectors.toUnmodifiableList());
    }

    public boolean isMostraMultaMora() {
        // Multa de mora is shown only while the parameter that swaps it for multa penal is false.
        return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue();
    }

    public boolean isConclusaoRaaf() {
        return conclusaoRaaf;
    }

    public boolean isCienciaConclusaoRaaf() {
        return cienciaConclusaoRaaf;
    }

    public List<? extends ValorQuadroEntity> getValoresSelecionadosConsulta() {
        return andamentoHelper.getValoresSelecionadosConsulta();
    }

    public void setValoresSelecionadosConsulta(List<? extends ValorQuadroEntity> valoresSelecionadosConsulta) {
    }

    public Integer getQuantidadeCompetenciaSelecionada() {
        // Returns zero with no penalty provision; for accessory obligations it counts the helper's
        // selected competências, otherwise the selected table values, treating null as zero.
        if (getEntity().getDispositivoPenalidade() == null) {
            return 0;
        }
        if (getEntity().getDispositivoPenalidade().isObrigacaoAcessoria()) {
            return andamentoHelper.getListaCompetenciaAutuadaSelecionada().size();
        } else {
            return getValoresSelecionadosConsulta() == null ? 0 : getValoresSelecionadosConsulta().size();
        }
    }

    public AndamentoHelper getAndamentoHelper() {
        return andamentoHelper;
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    /**
     * Copies the file name and bytes into the entity's andamentoCiencia, so the upload is stored
     * with the ciência record.
     */
    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
        getEntity().getAndamentoCiencia().setNomeArquivo(uploadedFile.getFileName());
        getEntity().getAndamentoCiencia().setArquivo(uploadedFile.getContent());
    }

    public void handleFileUpload(FileUploadEvent event) {
        setUploadedFile(event.getFile());
    }

    public void handleFileUploadDocumentoSelecionado(FileUploadEvent event) {
        // The target document comes from the upload component's "documento" attribute; without it
        // the upload is ignored.
        DocumentoEntity documento = (DocumentoEntity) event.getComponent().getAttributes().get("documento");
        if (documento == null) {
            return;
        }
        documento.setNomeArquivo(event.getFile().getFileName());
        documento.setArquivo(event.getFile().getContent());
        // Marking the document selected ties the attached file to the entity's chosen documents.
        documento.setSelecionado(true);
    }

    public void marcaAnulacaoAtoComoRejeitado() {
        getEntity().setAprovacaoAnulacaoAto(false);
        // Swaps the CSS of the approve and deny buttons through the page function trocaCssBotao2
        // so the rejection shows on screen.
        JavaScriptUtils.execute("trocaCssBotao2('btnSolicitacaoNegada2', 'btnSolicitacaoAprovada2')");
    }

    public boolean isMostraTextEditorDadosAcaoFiscalTiaf() {
        return mostraTextEditorDadosAcaoFiscalTiaf;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setValoresSelecionados(List<?> valoresSelecionados) {
        // Routes the selection to the value list matching the tributo kind: próprio, retido or
        // estimativa, and any other kind goes to sociedade profissional. Nothing happens when the
        // list or the service-order tributo is null.
        if (valoresSelecionados != null && getEntity().getOrdemServicoTributo() != null) {
            if (getEntity().getOrdemServicoTributo().isProprio()) {
                getEntity().setListaValorProprio((List) valoresSelecionados);
            } else if (getEntity().getOrdemServicoTributo().isRetido()) {
                getEntity().setListaValorRetido((List) valoresSelecionados);
            } else if (getEntity().getOrdemServicoTributo().isEstimativa()) {
                getEntity().setListaValorEstimativa((List) valoresSelecionados);
            } else {
                getEntity().setListaValorSociedadeProfissional((List) valoresSelecionados);
            }
        }
    }

    private void configuraCompetenciaObrigacaoAcessoria() {
        if (getEntity().getDispositivoPenalidade() != null && getEntity().getDispositivoPenalidade().isObrigacaoAcessoria()) {
            // Each call starts from new lists, so previous available and selected entries are
            // discarded.
            listaCompetenciaAutuadaSelecionada = new ArrayList<>();
            listaCompetenciaAutuacaoDisponivel = new ArrayList<>();
            listaCompetenciaAutuadaSelecionada.addAll(getEntity().getListaCompetenciasObrigacaoAcessoria());
            if (getEntity().getDispositivoPenalidade().isContinuada()) {
                // A continuada penalty offers only the current month.
                listaCompetenciaAutuacaoDisponivel.add(new AndamentoCompetencia(YearMonth.now()));
            } else {
                // Month range comes from the service order's start and end dates, with today used
                // for any missing date.
                YearMonth inicio = YearMonth.from(getEntity().getOrdemServico().getInicio().orElse(LocalDate.now()));
                YearMonth fim = YearMonth.from(getEntity().getOrdemServico().getFim().orElse(LocalDate.now()));
                // Inclusive range: a start in January and an end in March yields January, February
                // and March; a start after the end yields nothing.
                for (YearMonth atual = inicio; atual.isBefore(fim) || atual.equals(fim); atual = atual.plusMonths(1)) {
                    final YearMonth competenciaAtual = atual;
                    // An already selected competência is reused rather than duplicated, so the
                    // available list holds the same instance as the selected list.
                    AndamentoCompetencia andamentoCompetencia = listaCompetenciaAutuadaSelecionada.stream()
                        .filter(c -> c.getCompetencia().equals(competenciaAtual)).findAny().orElse(new AndamentoCompetencia(competenciaAtual));
                    // The provision's AI infraction percentage is applied to every entry,
                    // overwriting any value on previously selected ones.
                    andamentoCompetencia.setPercentualInfracao(getEntity().getDispositivoPenalidade().getPercentualInfracaoAi());
                    listaCompetenciaAutuacaoDisponivel.add(andamentoCompetencia);
                }
                if (getEntity().getDispositivoPenalidade().isPeriodoCertoQualquer()) {
                    // For periodoCertoQualquer provisions the current and future months are
                    // removed, leaving only past months available.
                    listaCompetenciaAutuacaoDisponivel.removeIf(a -> a.getCompetencia().equals(YearMonth.now()) || a.getCompetencia().isAfter(YearMonth.now()));
                }
            }
        }
    }
}
