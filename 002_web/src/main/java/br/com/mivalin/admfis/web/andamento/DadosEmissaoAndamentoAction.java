/*
 * Backs the screen where a proceeding's work document is issued, and also the screens that
 * request, approve or acknowledge the annulment of an act, on a view-scoped bean built on
 * DadosAndamentoAction. On construction it reads the annulment flags from the request, restores
 * the earlier AI/TCD choice and either reattaches a quality record from the workflow task or locks
 * the penalty search filter. Page events then fill the entity: choosing a penalty resets and
 * reloads the value lists, competence selections are checked, and receipts or returns pull in
 * their documents. Before saving, the document status comes from whether the workflow task is
 * being finalized.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoDocumentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoDocumentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoRecebimentoDevolucaoEntity;
import br.com.mivalin.admfis.client.andamento.IConclusaoRaafValidation;
import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroObrigatorioObservacaoTeaf;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiTermoConfissaoDebito;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.web.dispositivopenalidade.DispositivoPenalidadeFilterSelectAction;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.CharacterUtils;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.event.ValueChangeEvent;
import javax.inject.Inject;
import javax.validation.groups.Default;

/**
 * The two column declarations set the month/year start and end columns of the OrdemServicoTributo
 * detail table.
 */
@JArchViewScoped
@JArchColumnDataTable.List({
    @JArchColumnDataTable(classEntity = OrdemServicoTributoEntity.class, field = "inicioEfetivo", title = "label.inicioEfetivo", width = 100, type = FieldType.MONTH_YEAR),
    @JArchColumnDataTable(classEntity = OrdemServicoTributoEntity.class, field = "fimEfetivo", title = "label.fimEfetivo", width = 100, type = FieldType.MONTH_YEAR)
})
public class DadosEmissaoAndamentoAction extends DadosAndamentoAction {

    @Inject
    private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
    @Inject
    private DispositivoPenalidadeFilterSelectAction filterSelectionDispositivoPenalidadeAction;
    // Only ever set to true in init; the page reads it through isRecarregaTela.
    private boolean recarregaTela;
    // Holds the result of the last antesGravar call; if that call returned early, it stays false.
    private boolean endTaskWorkFlow;
    private boolean teafRelatorioObrigatorio;
    // Time of the last full limit check in isMaximoMinimoPermitido; it starts at bean creation, so
    // the throttle also covers the first five seconds.
    private LocalTime ultimaVez = LocalTime.now();
    // Mirrors the entity's escolheuTcd flag as a PapelTrabalhoType so the AI/TCD combo can bind to
    // it; null means nothing was chosen.
    private PapelTrabalhoType aiTcdEscolhido;
    // The three annulment flags come from request parameters and are fixed for the life of the
    // view.
    private boolean solicitacaoAnulacaoAto;
    private boolean anulacaoAto;
    private boolean cientificacaoAnulacaoAto;

    @PostConstruct
    private void init() {
        this.recarregaTela = true;
        this.teafRelatorioObrigatorio = ParametroObrigatorioObservacaoTeaf.getInstance().getValue();
        // Request flags are read first because blockedMasterDetail and the field resets must
        // happen before the entity is handed to the helper.
        configuraAmbienteAnulacaoAto();
        configuraAiNldTcdEscolhido();
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        // When an existing record is reopened from a workflow task, the task's local variable may
        // point at a quality review; in that case the entity gets that review and init returns
        // without touching the penalty filter.
        if (taskBean.isPresent() && isStateChange()) {
            // The variable is cast straight to Long, so it must have been stored as a Long or this
            // cast throws.
            Long idAndamentoQualidade = (Long) BpmService.getInstance().getVariableLocalRuntimeService(taskBean.get().getExecutionId(), "idAndamentoQualidade");
            if (idAndamentoQualidade != null) {
                AndamentoQualidadeEntity andamentoQualidade = AndamentoQualidadeRepository.getInstance().find(idAndamentoQualidade);
                getEntity().setAndamentoQualidade(andamentoQualidade);
                getAndamentoHelper().setAndamento(getEntity());
                return;
            }
        }
        configuraFiltroBuscaPenalidade();
        getAndamentoHelper().setAndamento(getEntity());
    }

    private void configuraAiNldTcdEscolhido() {
        // A null flag leaves aiTcdEscolhido null so the combo starts empty; true maps to
        // TERMO_CONFISSAO_DEBITO and false to TERMO_AUTO_INFRACAO.
        if (getEntity().getEscolheuTcd() != null) {
            aiTcdEscolhido = getEntity().getEscolheuTcd() ? PapelTrabalhoType.TERMO_CONFISSAO_DEBITO : PapelTrabalhoType.TERMO_AUTO_INFRACAO;
        }
    }

    private void configuraFiltroBuscaPenalidade() {
        // Locks the tipoObrigacao search field to PRINCIPAL for NLD, or to ACESSORIA for
        // diligence, process or summary types, so only matching penalties can be picked; any other
        // type leaves the field free.
        if (getEntity().isNld()) {
            filterSelectionDispositivoPenalidadeAction.getSearch().getFieldSearch("tipoObrigacao").get().disabled().value(ObrigacaoType.PRINCIPAL);
        } else if (getEntity().isDiligenciaDenuncia() || getEntity().isProcesso() || getEntity().isResumida()) {
            filterSelectionDispositivoPenalidadeAction.getSearch().getFieldSearch("tipoObrigacao").get().disabled().value(ObrigacaoType.ACESSORIA);
        }
    }

    @JArchCrudDataBeforeSave
    public void antesGravar() {
        // AI/NLD/TCD documents on an impugnation order keep their current status and the default
        // endTaskWorkFlow value.
        if (getEntity().isAiNldTcd() && (getEntity().getOrdemServico().isImpugnacao())) {
            return;
        }
        endTaskWorkFlow = BpmService.getInstance().isCheckedFinalizeTaskContext();
        // FINALIZADO when the user ticked finalizing the task, otherwise SALVO.
        getEntity().setStatusEmissaoDocumento(endTaskWorkFlow ? StatusEmissaoDocumentoType.FINALIZADO : StatusEmissaoDocumentoType.SALVO);
    }

    public boolean isShowMessageSuccess() {
        // Hides the success message only when all four hold together: the task is being finalized,
        // the quality sector parameter is on, the order is an impugnation, and the document is
        // AI/NLD/TCD or TEAF.
        return !endTaskWorkFlow 
                || !ParametroPossuiSetorQualidade.getInstance().getValue()
                || !getEntity().getOrdemServico().isImpugnacao()
                || (!getEntity().isAiNldTcd() && !getEntity().isTeaf());
    }

    @Override
    public String getDescriptionSuccess() {
        // Tells the user the document went to the quality sector only for a finalized document
        // whose papel de trabalho needs approval, with the quality parameter on, outside annulment
        // mode and not as a launch change; otherwise the text is empty.
        if (getEntity().isFinalizadoEmissaoDocumento() 
                && getEntity().isPapelTrabalhoPrecisaAprovacao() 
                && ParametroPossuiSetorQualidade.getInstance().getValue()
                && !isModoAnulacaoAto()
                && !isAlteracaoLancamento()) {
            return BundleUtils.messageBundleParam("message.termoFoiParaSetorQualidade",
                    "#" + getEntity().getPapelTrabalhoDescricao(),
                    "#" + getEntity().getCodigo());
        }
        return ""; 
    }

    public String getNomeAbaPeriodoEfetivo() {
        // With no procedure type the tab label is an empty string.
        if(getEntity().getOrdemServico().getTipoProcedimento() == null) {
            return "";
        }
        return getEntity().getOrdemServico().getTipoProcedimento().getDescricaoPeriodoEfetivo();
    }

    public boolean isRecarregaTela() {
        return recarregaTela;
    }

    public String getCodigoAndamentoComoComplementoDescricaoTela() {
        // For code "123" this yields "- 123"; a null or blank code, or any TCD document, yields
        // "".
        return getEntity().getCodigo() == null || getEntity().getCodigo().isBlank() || getEntity().isTcd() ? "" : "- " + getEntity().getCodigo();
    }

    public List<Class<?>> groupsBeanValidation() {
        // RAAF conclusion validates the default group plus IConclusaoRaafValidation; every other
        // case takes its groups from the papel de trabalho type.
        if (isConclusaoRaaf()) {
            return List.of(Default.class, IConclusaoRaafValidation.class);
        }
        return getEntity().getPapelTrabalho().grupoBeanValidation();
    }

    public CrudDataDetail<OrdemServicoTributoEntity> getDataDetailOrdemServicoTributo() {
        return dataDetailOrdemServicoTributo;
    }

    public void setDataDetailOrdemServicoTributo(CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo) {
        this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
    }

    public void verificaCompetenciaSelecionadaSimplesNacional() {
        // The warning needs an AI/TCD principal-obligation document on an own-tax item with at
        // least two selected competences, one of them a normal Simples Nacional competence; with a
        // single selection nothing is shown.
        if (getEntity().isAiTcdObrigacaoPrincipal()
                && getEntity().getOrdemServicoTributo().isProprio()
                && getValoresSelecionados().size() > 1
                && getService().isListaPossuiCompetenciaNormalSimplesNacional(getValoresSelecionados())) {
            // The cast to ValorProprioEntity holds because the isProprio test above makes
            // getValoresSelecionados return the own-value list.
            List<String> listaCompetenciaSimplesNacional = getValoresSelecionados().stream()
                    .map(ValorProprioEntity.class::cast)
                    .filter(ValorQuadroEntity::isSimplesNacional)
                    .map(ValorQuadroEntity::getCompetenciaFormatado)
                    .collect(Collectors.toList());
            JavaScriptUtils.showMessageHeaderError(getService().geraTextoCriticaSelecionadaCompetenciaNormalSimplesNacional(listaCompetenciaSimplesNacional));
        }
    }

    public BigDecimal getValorMultaInfracaoObrigacaoAcessoria() {
        // The getter writes to the entity: while an accessory penalty is chosen, each read
        // replaces the stored value with the penalty's updated value, so a value typed through the
        // setter is replaced on the next read.
        if (getEntity().getDispositivoPenalidade() != null && ObrigacaoType.ACESSORIA.equals(getEntity().getDispositivoPenalidade().getTipoObrigacao())) {
            getEntity().setValorInfracaoMultaAcessoria(getEntity().getDispositivoPenalidade().getValorInfracaoAtualizado());
        }
        return getEntity().getValorInfracaoMultaAcessoria();
    }

    public void setValorMultaInfracaoObrigacaoAcessoria(BigDecimal valorInfracaoMultaAcessoria) {
        getEntity().setValorInfracaoMultaAcessoria(valorInfracaoMultaAcessoria);
    }

    public void isMaximoMinimoPermitido() {
        // Calculated values are reset on every call, even when the throttle below skips the limit
        // check.
        getEntity().reiniciaValoresCalculo();
        // Checks at most once every 5 seconds
        if (LocalTime.now().minusSeconds(5).isBefore(ultimaVez)) {
            return;
        }
        ultimaVez = LocalTime.now();
        boolean menor = getEntity().isMenorMinimoPermitido();
        boolean maior = getEntity().isMaiorMaximoPermitido();
        // The header warning is hidden again once the value lies back inside both limits.
        if (!menor && !maior) {
            JavaScriptUtils.hideMessageHeader();
        } else {
            JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundleParam("message.valorAtingiuMaximoMinimo", "label.valorInfracao"));
        }
    }
    @Override
    public boolean isRedirectPageAfterButtonSave() {
        return super.isRedirectPageAfterButtonSave(); 
    }

    public boolean isTeafRelatorioObrigatorio() {
        return teafRelatorioObrigatorio;
    }

    public void setTeafRelatorioObrigatorio(boolean teafRelatorioObrigatorio) {
        this.teafRelatorioObrigatorio = teafRelatorioObrigatorio;
    }

    @Override
    public boolean isMostraMultaMora() {
        // Late-payment penalty shows only while the parameter that swaps it for a penal fine is
        // off.
        return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue();
    }

    public boolean isSelecionaTodasCompetenciaAutoNldTcd() {
        return ParametroAdmfisUtils.isSelecionaTodasCompetenciasAiNldTcd();
    }
    
    public boolean isEnvioAutoNldTcdDecTeaf() {
        return ParametroAdmfisUtils.isEnviaAiNldTcdDecEmissaoTeaf();
    }

    public Collection<OrdemServicoTributoEntity> getListaOrdemServicoTributo() {
        // Without a penalty no tax item applies, so the list is empty.
        if (getEntity().getDispositivoPenalidade() == null) {
            return Collections.emptyList();
        }
        // Keeps the order's tax items whose tributo appears among the penalty's taxes; collecting
        // to a set drops equal entries and does not keep the entity's order.
        return getEntity().getListaOrdemServicoTributo().stream()
                .filter(ost -> getEntity().getDispositivoPenalidade().getListaDispositivoPenalidadeTributo().stream()
                .anyMatch(t -> t.getTributo().equals(ost.getTributo())))
                .collect(Collectors.toSet());
    }

    public List<? extends ValorQuadroEntity> getValoresSelecionados() {
        // Picks the value list matching the selected tax item in the order own, withheld,
        // estimate, and falls back to the professional-partnership list; no item means an empty
        // list.
        if (getEntity().getOrdemServicoTributo() == null) {
            return Collections.emptyList();
        }
        if (getEntity().getOrdemServicoTributo().isProprio()) {
            return getEntity().getListaValorProprio();
        }
        if (getEntity().getOrdemServicoTributo().isRetido()) {
            return getEntity().getListaValorRetido();
        }
        if (getEntity().getOrdemServicoTributo().isEstimativa()) {
            return getEntity().getListaValorEstimativa();
        }
        return getEntity().getListaValorSociedadeProfissional();
    }

    public void ajustaDadosInfracao() {
        // Runs when the penalty changes: earlier competence selections in all four value lists and
        // the accessory competences are cleared before the tables reload, so no value chosen under
        // the old penalty survives.
        getAndamentoHelper().configuraCompetenciaObrigacaoAcessoria();
        getEntity().getListaAndamentoValorProprio().clear();
        getEntity().getListaAndamentoValorRetido().clear();
        getEntity().getListaAndamentoValorEstimativa().clear();
        getEntity().getListaAndamentoValorSociedadeProfissional().clear();
        getEntity().getListaCompetenciasObrigacaoAcessoria().clear();

        getAndamentoHelper().carregaDataTableValores();
        // A fixed-value accessory penalty counts a single infraction.
        if (isAcessoriaMoedaValorFixoMcz()) {
            getEntity().setQuantidadeInfracao(1);
        }
        // A percentage penalty also forces quantity 1 and uses the penalty's updated value as the
        // calculation base.
        if (getEntity().getDispositivoPenalidade() != null && getEntity().getDispositivoPenalidade().isTipoMoedaPercentual()) {
            getEntity().setQuantidadeInfracao(1);
            getEntity().setValorBaseCalculo(getEntity().getDispositivoPenalidade().getValorInfracaoAtualizado());
        }
    }

    @Override
    public Integer getQuantidadeCompetenciaSelecionada() {
        // Returns the size of whichever list getValoresSelecionados picks, or 0 if that list is
        // null.
        if (getValoresSelecionados() == null) {
            return 0;
        }
        return getValoresSelecionados().size();
    }

    public void limpaDocumentosSelecionados(ValueChangeEvent valueChangeEvent) {
        // Both event values are treated as lists of AndamentoEntity and compared as sets, so a
        // mere reorder or repeated entry does not count as a change.
        Set<AndamentoEntity> listaVelho = new HashSet<>((List<AndamentoEntity>) valueChangeEvent.getOldValue());
        Set<AndamentoEntity> listaNovo = new HashSet<>((List<AndamentoEntity>) valueChangeEvent.getNewValue());
        if(listaVelho.equals(listaNovo)) {
            return;
        }
        // A real change clears everything built from the previous selection: selected documents,
        // receipt/return links, linked documents and the free-text other documents.
        getEntity().getListaDocumentoSelecionado().clear();
        getEntity().getListaRecebimentoDevolucao().clear();
        getEntity().getListaAndamentoDocumento().clear();
        getEntity().setDemaisDocumentos("");
    }

    public List<AndamentoEntity> getListaAndamentoDeRecebimentoOuDevolucao() {
        // Maps each link to its receipt/return proceeding and sorts them by natural order, so
        // AndamentoEntity must be Comparable or sorting fails.
        if (getEntity().getListaRecebimentoDevolucao().isEmpty()) {
            return new ArrayList<>();
        }
        return (List<AndamentoEntity>) getEntity().getListaRecebimentoDevolucao().stream()
                .map(AndamentoRecebimentoDevolucaoEntity::getRecebimentoDevolucao)
                .sorted()
                .collect(Collectors.toList());
    }

    public void setListaAndamentoDeRecebimentoOuDevolucao(List<AndamentoEntity> listaAndamentoSelecionado) {
        // Each selected proceeding is added through the helper below, which skips ones already
        // linked.
        listaAndamentoSelecionado.forEach(this::adicionaAndamentoRecebimentoDevolucao);
    }

    private void adicionaAndamentoRecebimentoDevolucao(AndamentoEntity andamento) {
        // A proceeding already linked is ignored, so the same receipt/return is never linked
        // twice.
        if (getEntity().getListaRecebimentoDevolucao().stream()
                .anyMatch(ad -> ad.getRecebimentoDevolucao().equals(andamento))) {
            return;
        }
        AndamentoRecebimentoDevolucaoEntity andamentoRecebimentoDevolucao = new AndamentoRecebimentoDevolucaoEntity();
        andamentoRecebimentoDevolucao.setAndamento(getEntity());
        andamentoRecebimentoDevolucao.setRecebimentoDevolucao(andamento);
        getEntity().getListaRecebimentoDevolucao().add(andamentoRecebimentoDevolucao);

        // Every document recorded on the linked proceeding is copied to this entity, with
        // duplicates skipped by adicionaDocumento.
        AndamentoDocumentoRepository.getInstance().searchAllBy("andamento", andamento)
                .forEach(d -> adicionaDocumento(d.getDocumento()));
        // Appends the proceeding's other-documents text without HTML tags, joined by ", ".
        // Example: current "A" and new "B" give "A, B"; current null or blank gives "B". Text
        // already contained in the current value is not appended again.
        if (andamento.getDemaisDocumentos() != null && 
                (getEntity().getDemaisDocumentos() == null || !getEntity().getDemaisDocumentos().contains(andamento.getDemaisDocumentos()))) {
            getEntity().setDemaisDocumentos(
                    (getEntity().getDemaisDocumentos() == null ? "" : getEntity().getDemaisDocumentos())
                    + (getEntity().getDemaisDocumentos() == null || getEntity().getDemaisDocumentos().isBlank() ? "" : ", ")
                    + CharacterUtils.removeHtmlTags(andamento.getDemaisDocumentos()));
        }
    }

    private void adicionaDocumento(DocumentoEntity documento) {
        // Document equality decides duplicates, so each document appears at most once in the list.
        if (getEntity().getListaAndamentoDocumento().stream().anyMatch(ad -> ad.getDocumento().equals(documento))) {
            return;
        }
        AndamentoDocumentoEntity andamentoDocumento = new AndamentoDocumentoEntity();
        andamentoDocumento.setAndamento(getEntity());
        andamentoDocumento.setDocumento(documento);
        getEntity().getListaAndamentoDocumento().add(andamentoDocumento);
    }

    // The three alteration/controversy checks always return false in this class;
    // getDescriptionSuccess reads isAlteracaoLancamento.
    public boolean isAlteracaoViaContencioso() {
        return false;
    }

    public boolean isAlteracaoLancamento() {
        return false;
    }

    public boolean isControversoLancamento() {
        return false;
    }

    public boolean isPossuiTcd() {
        return ParametroPossuiTermoConfissaoDebito.getInstance().getValue();
    }

    public List<PapelTrabalhoType> getListaPapelTrabalhoAiTcd() {
        return List.of(PapelTrabalhoType.TERMO_AUTO_INFRACAO, PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);
    }

    public boolean isExibeComboEscolhaAiTcd() {
        // The AI/TCD combo appears only while inserting or editing, for a principal-obligation
        // AI/TCD document, and only when the TCD parameter is on.
        return (isStateInsert() || isStateChange()) && getEntity().isAiTcdObrigacaoPrincipal() && isPossuiTcd();
    }

    public PapelTrabalhoType getAiTcdEscolhido() {
        return aiTcdEscolhido;
    }

    public void setAiTcdEscolhido(PapelTrabalhoType aiTcdEscolhido) {
        this.aiTcdEscolhido = aiTcdEscolhido;
        // Keeps the entity flag in step with the combo: null clears it, otherwise it takes the
        // chosen type's isTcd value.
        getEntity().setEscolheuTcd(aiTcdEscolhido == null ? null : aiTcdEscolhido.isTcd());
    }

    public boolean isVisualizaAi() {
        // Before a choice is made both sections can show: AI always, TCD when the parameter and
        // principal-obligation checks pass.
        return getEntity().getEscolheuTcd() == null || !getEntity().getEscolheuTcd();
    }

    public boolean isVisualizaTcd() {
        return isPossuiTcd() && getEntity().isAiTcdObrigacaoPrincipal()
                && (getEntity().getEscolheuTcd() == null || getEntity().getEscolheuTcd());
    }

    private void configuraAmbienteAnulacaoAto() {
        // Each flag is on only when its request parameter is exactly "S"; a missing parameter
        // defaults to "N".
        solicitacaoAnulacaoAto = "S".equals(JsfUtils.getParameterRequest("solicitacaoAnulacaoAto", "N"));
        anulacaoAto = "S".equals(JsfUtils.getParameterRequest("anulacaoAto", "N"));
        cientificacaoAnulacaoAto = "S".equals(JsfUtils.getParameterRequest("cientificacaoAnulacaoAto", "N"));
        if (solicitacaoAnulacaoAto || anulacaoAto || cientificacaoAnulacaoAto) {
            // In any annulment mode the master-detail editing is blocked, so only the annulment
            // actions change the record.
            blockedMasterDetail();
        }
        if (solicitacaoAnulacaoAto) {
            // A new request starts from scratch, clearing earlier request, decision, approval and
            // acknowledgement data.
            getEntity().setSolicitacaoAnulacaoAto(null);
            getEntity().setDecisaoAnulacaoAto(null);
            getEntity().setAprovacaoAnulacaoAto(null);
            getEntity().setDataHoraCienciaAnulacaoAto(null);
            getEntity().setIdAuditorCienciaAnulacaoAto(null);
        }
    }

    public boolean isSolicitacaoAnulacaoAto() {
        return solicitacaoAnulacaoAto;
    }

    public boolean isAnulacaoAto() {
        return anulacaoAto;
    }

    public boolean isCientificacaoAnulacaoAto() {
        return cientificacaoAnulacaoAto;
    }

    public void solicitaAnulacaoAto() {
        getService().solicitaAnulacaoAto(getEntity());
    }

    public void aprovaAnulacaoAto() {
        getService().aprovaAnulacaoAto(getEntity());
    }

    public void cientificaAnulacaoAto() {
        getService().cientificaAnulacaoAto(getEntity());
    }

    @Override
    public String getDescricaoPapelTrabalho() {
        // Request takes precedence over approval, and approval over acknowledgement, when naming
        // the document; outside annulment mode the label is "emissão" plus the description.
        if (isSolicitacaoAnulacaoAto()) {
            return BundleUtils.messageBundle("label.solicitacaoAnulacaoAto") + " (" + getEntity().getDescricaoPapelTrabalho() + ")";
        }
        if (isAnulacaoAto()) {
            return BundleUtils.messageBundle("label.anulacaoAto") + " (" + getEntity().getDescricaoPapelTrabalho() + ")";
        }
        if (isCientificacaoAnulacaoAto()) {
            return BundleUtils.messageBundle("label.cientificacaoAnulacaoAto") + " (" + getEntity().getDescricaoPapelTrabalho() + ")";
        }
        return BundleUtils.messageBundle("label.emissao") + " " +  getEntity().getDescricaoPapelTrabalho();
    }

    @Override
    public String getPageList() {
        // In request mode the list page reopens with the request flag, so the user returns to the
        // request listing.
        if (!solicitacaoAnulacaoAto) {
            return super.getPageList();
        }
        return "listaEmissaoAndamento.jsf?solicitacaoAnulacaoAto=S";
    }

    public boolean isModoAnulacaoAto() {
        return solicitacaoAnulacaoAto || anulacaoAto || cientificacaoAnulacaoAto;
    }
    
    public void marcaAnulacaoAtoComoAprovado() {
        getEntity().setAprovacaoAnulacaoAto(true);
        // Also runs the page's trocaCssBotao2 function on the approved and denied buttons so the
        // screen shows the approval.
        JavaScriptUtils.execute("trocaCssBotao2('btnSolicitacaoAprovada2', 'btnSolicitacaoNegada2')");
    }
}
