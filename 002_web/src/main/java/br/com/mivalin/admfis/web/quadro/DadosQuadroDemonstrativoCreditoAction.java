/*
 * Drives the edit screen for a QuadroDemonstrativoCreditoEntity and its grids of own, withheld,
 * estimate and professional-society values, plus the per-activity rows under own and withheld.
 * During construction, init flags rows named by an andamento from the request, loads the service
 * order from the request or the current BPM task, and sets grid ordering, column visibility and
 * row filters. It also scopes two activity pickers to the taxpayer of that order. Page callbacks
 * then load invoice competences and notes, check and cache whether a competence is Simples
 * Nacional, recalculate values, delete selected rows and import a spreadsheet. They share the
 * cached competence state and the loaded order kept in fields.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.externo.dsf.desif.DsfDesifService;
import br.com.mivalin.admfis.client.externo.dsf.notafiscal.DsfNotaFiscalLegadoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssProprioUtilizaListaServico;
import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssRetidoUtilizaListaServico;
import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoRepository;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoService;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.corporativo.atividade.AtividadeConfiguracaoCorporativoService;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.mivalin.faces.corporativo.atividade.AtividadeCorporativoFilterSelectController;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.exception.BaseException;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;

import java.time.YearMonth;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.New;
import javax.inject.Inject;

import org.primefaces.event.FileUploadEvent;

/**
 * The fields below hold per-screen state that later callbacks on the same instance read back, such
 * as the cached Simples Nacional check and the loaded service order.
 */
@JArchViewScoped
public class DadosQuadroDemonstrativoCreditoAction extends CrudDataController<QuadroDemonstrativoCreditoEntity, QuadroDemonstrativoCreditoService, QuadroDemonstrativoCreditoRepository> {

    /**
     * Id of the filter that init adds to both activity pickers; init fetches it from getFilters()
     * and calls visible() on the result directly, so it must match a filter the picker search
     * defines.
     */
    private static final String ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE = "atividadeDe";

    /**
     * Per-activity breakdown of the own value being edited in dataDetailProprio;
     * recalculaValorProprioAtividade recalculates both.
     */
    @Inject
    private CrudDataDetail<ValorProprioAtividadeEntity> dataDetailValorProprioAtividade;

    /**
     * Per-activity breakdown of the withheld value being edited in dataDetailRetido;
     * recalculaValorRetidoAtividade recalculates both.
     */
    @Inject
    private CrudDataDetail<ValorRetidoAtividadeEntity> dataDetailValorRetidoAtividade;

    /**
     * Own-value rows; init installs a reset callback that runs after save and after cancel, and
     * isCompetenciaSimplesNacional writes its result into this grid's current entity.
     */
    @Inject
    private CrudDataDetail<ValorProprioEntity> dataDetailProprio;

    @Inject
    private CrudDataDetail<ValorRetidoEntity> dataDetailRetido;

    @Inject
    private CrudDataDetail<ValorEstimativaEntity> dataDetailEstimativa;

    @Inject
    private CrudDataDetail<ValorSociedadeProfissionalEntity> dataDetailSociedadeProfissional;

    @Inject
    private DsfNotaFiscalLegadoService dsfNotaFiscalLegadoService;

    @Inject
    private DsfDesifService dsfDesifService;

    /**
     * Marked transient so they stay out of this bean's serialized state; they are read through
     * isUsaListaServicoProprio and isUsaListaServicoRetido.
     */
    @Inject
    private transient ParametroQuadroIssProprioUtilizaListaServico parametroQuadroIssProprioUtilizaListaServico;

    @Inject
    private transient ParametroQuadroIssRetidoUtilizaListaServico parametroQuadroIssRetidoUtilizaListaServico;

    @Inject
    @New
    private AtividadeCorporativoFilterSelectController filterSelectionAtividadeProprioCorporativoAction;

    @Inject
    @New
    private AtividadeCorporativoFilterSelectController filterSelectionAtividadeRetidoCorporativoAction;

    /**
     * Set by adicionaOrdemServico during init and also placed on the entity; getPageList reads the
     * size of its tributo list.
     */
    private OrdemServicoEntity ordemServico;

    /**
     * Written by both the own-notes and the withheld-notes loaders, so it holds whichever list was
     * loaded last.
     */
    private Collection<NotaFiscalBean> listaNotasCompetencia;

    /**
     * Competence of the last Simples Nacional check; together with the flag below it forms a
     * one-entry cache that the reset callback and limpaCompetenciaSimplesNacional clear.
     */
    private YearMonth competenciaInformada;

    private boolean competenciaEhSimplesNacional;

    /**
     * Loaded on the first uncached check and not reset here, so every later competence in the same
     * view reuses this list.
     */
    private Collection<EconomicoEnquadramentoCorporativoEntity> enquadramentos;

    /**
     * Non-null only when the page was opened with idAndamentoAlteracao; getPageList then sends the
     * user back to the andamento list.
     */
    private AndamentoEntity andamentoAlteracaoViaContencioso;

    /**
     * Order matters: alteracaoViaContencioso flags the entity rows first, and adicionaOrdemServico
     * must run before the picker setup, which reads getEntity().getOrdemServico(). Any exception
     * is shown in the page header and the remaining setup steps are skipped.
     */
    @PostConstruct
    private void init() {
        try {
            alteracaoViaContencioso();
            adicionaOrdemServico();

            configuraOrdenacaoDataDetails();

            configuraVisualizacaoColunasValores();
            // Both pickers activate the named where clauses existeAliquota and tamanhoCodigo with
            // value 9; the setup is repeated because each picker is a separate instance.
            filterSelectionAtividadeProprioCorporativoAction.getSearch().activeWhereJpa("AtividadeCorporativoEntity.existeAliquota");
            filterSelectionAtividadeProprioCorporativoAction.getSearch().activeAndAddParamWhereJpa("AtividadeCorporativoEntity.tamanhoCodigo", "tamanhoCodigo", 9);
            filterSelectionAtividadeRetidoCorporativoAction.getSearch().activeWhereJpa("AtividadeCorporativoEntity.existeAliquota");
            filterSelectionAtividadeRetidoCorporativoAction.getSearch().activeAndAddParamWhereJpa("AtividadeCorporativoEntity.tamanhoCodigo", "tamanhoCodigo", 9);

            // The existeServico clause is switched on per picker by its own parameter, so the own
            // and withheld pickers can differ.
            if (isUsaListaServicoProprio()) {
                filterSelectionAtividadeProprioCorporativoAction.getSearch().activeWhereJpa("AtividadeCorporativoEntity.existeServico");
            }
            if (isUsaListaServicoRetido()) {
                filterSelectionAtividadeRetidoCorporativoAction.getSearch().activeWhereJpa("AtividadeCorporativoEntity.existeServico");
            }
            // Restricts both pickers to the taxpayer of the service order: it sets the filter
            // label, binds the economico found by the taxpayer id, and shows the filter.
            if (getEntity().getOrdemServico() != null) {
                filterSelectionAtividadeProprioCorporativoAction.getSearch().setDescriptionValueForId(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE,
                        BundleUtils.messageBundle("label.somenteAtividadeDe") + getEntity().getOrdemServico().getSujeitoPassivo().getNomeRazaoSocial(), false);
                filterSelectionAtividadeRetidoCorporativoAction.getSearch().setDescriptionValueForId(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE,
                        BundleUtils.messageBundle("label.somenteAtividadeDe") + getEntity().getOrdemServico().getSujeitoPassivo().getNomeRazaoSocial(), false);
                filterSelectionAtividadeProprioCorporativoAction.getSearch().addParamValueWhereJpaId(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE,
                        "economico", EconomicoCorporativoRepository.getInstance().find(getEntity().getOrdemServico().getSujeitoPassivo().getId()));
                filterSelectionAtividadeRetidoCorporativoAction.getSearch().addParamValueWhereJpaId(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE,
                        "economico", EconomicoCorporativoRepository.getInstance().find(getEntity().getOrdemServico().getSujeitoPassivo().getId()));
                filterSelectionAtividadeProprioCorporativoAction.getSearch().getFilters().get(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE).visible();
                filterSelectionAtividadeRetidoCorporativoAction.getSearch().getFilters().get(ATIVIDADE_FILTER_SELECTION_CHAVE_ATIVIDADE_DE).visible();
            }

            // After a save or a cancel in the own grid, this clears the cached competence check
            // and hides the header message, so the next row is evaluated from scratch.
            Optional<Consumer<ValorProprioEntity>> optReiniciaValoresSimplesNacional = Optional.of(u -> {
                competenciaInformada = null;
                competenciaEhSimplesNacional = false;
                JavaScriptUtils.hideMessageHeader();
            });
            // New own rows start with the Simples Nacional flag off until
            // isCompetenciaSimplesNacional sets it.
            dataDetailProprio.getEntity().setSimplesNacional(false);
            if (optReiniciaValoresSimplesNacional.isPresent()) {
                dataDetailProprio.setProcessAfterCancel(optReiniciaValoresSimplesNacional.get());
                dataDetailProprio.setProcessAfterSave(optReiniciaValoresSimplesNacional.get());
            }
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * A single parameter turns the fine, interest and total columns on or off in all four value
     * grids, and the updated-value column in the own and withheld grids; ifPresent skips any
     * column a grid does not define. Each grid also shows only rows whose getAnulacaoAto() equals
     * FALSE.
     */
    private void configuraVisualizacaoColunasValores() {
        Boolean mostra = ParametroAdmfisUtils.isMostraValoresAtualizadoMoraMultaTotalQdc();

        dataDetailProprio.getColumnDataTable("valorAtualizado").ifPresent(c -> c.visible(mostra));
        dataDetailProprio.getColumnDataTable("valorMultaMora").ifPresent(c -> c.visible(mostra));
        dataDetailProprio.getColumnDataTable("valorJurosMora").ifPresent(c -> c.visible(mostra));
        dataDetailProprio.getColumnDataTable("valorTotalDevido").ifPresent(c -> c.visible(mostra));
        dataDetailProprio.setFilterDataModel(v -> v.getAnulacaoAto().equals(Boolean.FALSE));

        dataDetailRetido.getColumnDataTable("valorMultaMora").ifPresent(c -> c.visible(mostra));
        dataDetailRetido.getColumnDataTable("valorJurosMora").ifPresent(c -> c.visible(mostra));
        dataDetailRetido.getColumnDataTable("valorTotalDevido").ifPresent(c -> c.visible(mostra));
        dataDetailRetido.getColumnDataTable("valorAtualizado").ifPresent(c -> c.visible(mostra));
        dataDetailRetido.setFilterDataModel(v -> v.getAnulacaoAto().equals(Boolean.FALSE));

        dataDetailEstimativa.getColumnDataTable("valorMultaMora").ifPresent(c -> c.visible(mostra));
        dataDetailEstimativa.getColumnDataTable("valorJurosMora").ifPresent(c -> c.visible(mostra));
        dataDetailEstimativa.getColumnDataTable("valorTotalDevido").ifPresent(c -> c.visible(mostra));
        dataDetailEstimativa.setFilterDataModel(v -> v.getAnulacaoAto().equals(Boolean.FALSE));

        dataDetailSociedadeProfissional.getColumnDataTable("valorMultaMora").ifPresent(c -> c.visible(mostra));
        dataDetailSociedadeProfissional.getColumnDataTable("valorJurosMora").ifPresent(c -> c.visible(mostra));
        dataDetailSociedadeProfissional.getColumnDataTable("valorTotalDevido").ifPresent(c -> c.visible(mostra));
        dataDetailSociedadeProfissional.setFilterDataModel(v -> v.getAnulacaoAto().equals(Boolean.FALSE));
    }

    public AtividadeCorporativoFilterSelectController getFilterSelectionAtividadeProprioCorporativoAction() {
        return filterSelectionAtividadeProprioCorporativoAction;
    }

    public AtividadeCorporativoFilterSelectController getFilterSelectionAtividadeRetidoCorporativoAction() {
        return filterSelectionAtividadeRetidoCorporativoAction;
    }

    public boolean isUsaListaServicoProprio() {
        return parametroQuadroIssProprioUtilizaListaServico.getValue();
    }

    public boolean isUsaListaServicoRetido() {
        return parametroQuadroIssRetidoUtilizaListaServico.getValue();
    }

    /**
     * True only when the per-activity row being edited has a servico and that servico equals an
     * entry in the configured open-aliquota list; a null row or a null servico gives false.
     */
    public boolean isHabilitaAliquotaServico() {
        return dataDetailValorProprioAtividade.getEntity() != null && dataDetailValorProprioAtividade.getEntity().getServico() != null
                && ParametroAdmfisUtils.getServicosAliquotaAberta().stream().anyMatch(s -> s.equals(dataDetailValorProprioAtividade.getEntity().getServico()));
    }

    /**
     * With a contencioso andamento, returns to the andamento list with the action that alters the
     * tributary launch. Otherwise, if the order has two or more tributos and the user did not
     * cancel, it returns to this order's emission list. For example, 3 tributos plus a save
     * returns to the emission list, while 1 tributo, or a cancel, goes to the task list.
     */
    @Override
    public String getPageList() {
        if (andamentoAlteracaoViaContencioso != null) {
            return "../tributario/listaAndamentoTributario.jsf?acaoDinamica=idAlterarLancamentoTributario&idAndamento=" + andamentoAlteracaoViaContencioso.getId();
        }
        return ordemServico.getListaOrdemServicoTributo().size() >= 2 && !isFiredCancel()
                ? "listaEmissaoQuadroDemonstrativoCredito.jsf?idOrdemServico=" + getEntity().getOrdemServico().getId()
                : "../tarefa/listaTarefaAdmfis.jsf";
    }

    public CrudDataDetail<ValorProprioAtividadeEntity> getDataDetailValorProprioAtividade() {
        return dataDetailValorProprioAtividade;
    }

    public CrudDataDetail<ValorRetidoAtividadeEntity> getDataDetailValorRetidoAtividade() {
        return dataDetailValorRetidoAtividade;
    }

    public CrudDataDetail<ValorProprioEntity> getDataDetailProprio() {
        return dataDetailProprio;
    }

    public CrudDataDetail<ValorRetidoEntity> getDataDetailRetido() {
        return dataDetailRetido;
    }

    public CrudDataDetail<ValorEstimativaEntity> getDataDetailEstimativa() {
        return dataDetailEstimativa;
    }

    public CrudDataDetail<ValorSociedadeProfissionalEntity> getDataDetailSociedadeProfissional() {
        return dataDetailSociedadeProfissional;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    /**
     * Works only in insert state, loading competences into the entity from the legacy invoice
     * service and then from the Desif service. On success, master and detail editing are unlocked.
     * A ValidationException from either service is logged silently, shown, and locks both, and the
     * Desif load is skipped if the first service failed. Any other exception is shown without
     * changing the lock.
     */
    public void carregaDadosNotaFiscal() {
        try {
            if (isStateInsert()) {
                try {
                    dsfNotaFiscalLegadoService.carregaCompetencias(getEntity());
                    dsfDesifService.carregaCompetencias(getEntity());
                    setBlockedMaster(false);
                    setBlockedDetail(false);
                } catch (ValidationException e) {
                    LogUtils.generateSilent(e);
                    JavaScriptUtils.showMessageHeaderError("", e.getMessage());
                    setBlockedMaster(true);
                    setBlockedDetail(true);
                }
            }
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    public Collection<NotaFiscalBean> getListaNotasCompetencia() {
        return listaNotasCompetencia;
    }

    /**
     * Replaces listaNotasCompetencia with the own notes for the given competence; the withheld
     * variant below writes the same field.
     */
    public void carregaDadosNotaFiscalCompetencia(YearMonth competencia) {
        listaNotasCompetencia = dsfNotaFiscalLegadoService.carregaNotasProprio(getEntity(), competencia);
    }

    public void carregaDadosNotaFiscalCompetenciaRetido(YearMonth competencia) {
        listaNotasCompetencia = dsfNotaFiscalLegadoService.carregaNotasRetido(getEntity(), competencia);
    }

    /**
     * Redirects the browser to the link that the configured URL parameter builds for this note.
     */
    public void visualizaNotaFiscal(NotaFiscalBean notaFiscalBean) {
        JsfUtils.redirect(ParametroAdmfisUtils.getParametroUrlLinkNotaFiscal().linkNotaFiscal(notaFiscalBean));
    }

    /**
     * Returns false without touching any state for a null competence or in consult or delete
     * state. Otherwise the result is cached per competence: asking for competence A twice queries
     * once, and then asking for B evaluates again and overwrites the cache. It also writes the
     * result into the own row's flag and, when true, replaces the header message with the Simples
     * Nacional warning.
     */
    public boolean isCompetenciaSimplesNacional(YearMonth competencia) {
        if (competencia == null) {
            return false;
        }
        if (isStateConsult() || this.isStateDelete()) {
            return false;
        }

        if (competenciaInformada != null && competenciaInformada.equals(competencia)) {
            return competenciaEhSimplesNacional;
        }
        competenciaInformada = competencia;
        // An unsaved row is reset to false before the lookup, and the result below then overwrites
        // the flag for saved and unsaved rows alike.
        if (dataDetailProprio.getEntity().getId() == null) {
            dataDetailProprio.getEntity().setSimplesNacional(false);
        }
        // Enquadramentos are fetched once, by the taxpayer's CPF/CNPJ and inscrição municipal, and
        // reused for every later competence.
        if (enquadramentos == null) {
            String cpfCnpj = getEntity().getOrdemServico().getSujeitoPassivo().getCpfCnpj();
            String inscricaoMunicipal = getEntity().getOrdemServico().getSujeitoPassivo().getInscricaoMunicipal();
            enquadramentos = EconomicoEnquadramentoCorporativoRepository.getInstance().buscaPor(cpfCnpj, inscricaoMunicipal);
        }
        competenciaEhSimplesNacional = EconomicoEnquadramentoCorporativoService.getInstance().isSimplesNacional(enquadramentos, competencia);
        dataDetailProprio.getEntity().setSimplesNacional(competenciaEhSimplesNacional);
        if (competenciaEhSimplesNacional) {
            JavaScriptUtils.hideMessageHeader();
            exibeMensagemCompetenciaSimplesNacional();
        }
        return competenciaEhSimplesNacional;
    }

    /**
     * Nothing is locked in insert state; otherwise a row tied to an auto de infração cannot be
     * deleted.
     */
    public boolean bloqueaExclusaoDetalhe(ValorQuadroEntity valorQuadro) {
        if (isStateInsert()) {
            return false;
        }

        return valorQuadro.isAtreladoAutoInfracao();
    }

    /**
     * Outside insert state, editing is locked for rows tied to an auto unless
     * alteracaoViaContencioso flagged them during init.
     */
    public boolean bloqueaAlteracaoDetalhe(ValorQuadroEntity valorQuadro) {
        if (isStateInsert()) {
            return false;
        }

        return !valorQuadro.isAlteracaoViaContencioso() && valorQuadro.isAtreladoAutoInfracao();
    }

    /**
     * Recalculates the activity row first and then its parent own value, in that order.
     */
    public void recalculaValorProprioAtividade() {
        dataDetailValorProprioAtividade.getEntity().recalculaValores();
        dataDetailProprio.getEntity().recalculaValores();
    }

    public void recalculaValorRetidoAtividade() {
        dataDetailValorRetidoAtividade.getEntity().recalculaValores();
        dataDetailRetido.getEntity().recalculaValores();
    }

    public void exibeMensagemCompetenciaSimplesNacional() {
        if (dataDetailProprio != null && dataDetailProprio.getEntity() != null && dataDetailProprio.getEntity().isSimplesNacional()) {
            JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundle("message.competenciaSimplesNacional"));
        }
    }

    /**
     * Besides giving the answer, a flagged row re-runs the cached check for its competence. This
     * can show the warning again, or clear the flag if the competence no longer evaluates as
     * Simples Nacional.
     */
    public boolean isDeveExibirMensagemCompetenciaSimplesNacional() {
        if (dataDetailProprio != null && dataDetailProprio.getEntity() != null && dataDetailProprio.getEntity().isSimplesNacional()) {
            this.isCompetenciaSimplesNacional(dataDetailProprio.getEntity().getCompetencia());
            return true;
        }
        return false;
    }

    /**
     * Drops the cache so the next check queries again, then calls the method above, which for a
     * flagged row evaluates its competence again right away.
     */
    public void limpaCompetenciaSimplesNacional() {
        competenciaEhSimplesNacional = false;
        competenciaInformada = null;
        isDeveExibirMensagemCompetenciaSimplesNacional();
    }

    /**
     * Deduction is blocked when there is no activity row, no activity, or the activity has no
     * deduction configured on the first day of the parent own value's competence. For example,
     * competence month M is checked on day 1 of M. Once an activity is present, getValorProprio()
     * must be set.
     */
    public boolean isBloqueaDeducao() {
        return dataDetailValorProprioAtividade.getEntity() == null
                || dataDetailValorProprioAtividade.getEntity().getAtividade() == null
                || !AtividadeConfiguracaoCorporativoService.getInstance()
                .isPossuiDeducao(dataDetailValorProprioAtividade.getEntity().getAtividade(),
                        dataDetailValorProprioAtividade.getEntity().getValorProprio().getCompetencia().atDay(1));
    }

    /**
     * For each value list that is non-null on the entity, deletes every selected row in the
     * matching grid and saves after each deletion, one delete and save per row.
     */
    public void apagaCompetenciasSelecionadas() {
        if (getEntity().getListaValorProprio() != null) {
            dataDetailProprio.getSelections().forEach(vp -> {
                this.dataDetailProprio.delete(vp);
                this.dataDetailProprio.save();
            });
        }
        if (getEntity().getListaValorRetido() != null) {
            dataDetailRetido.getSelections().forEach(vp -> {
                this.dataDetailRetido.delete(vp);
                this.dataDetailRetido.save();
            });
        }
        if (getEntity().getListaValorEstimativa() != null) {
            dataDetailEstimativa.getSelections().forEach(vp -> {
                this.dataDetailEstimativa.delete(vp);
                this.dataDetailEstimativa.save();
            });
        }
        if (getEntity().getListaValorSociedadeProfissional() != null) {
            dataDetailSociedadeProfissional.getSelections().forEach(vp -> {
                this.dataDetailSociedadeProfissional.delete(vp);
                this.dataDetailSociedadeProfissional.save();
            });
        }
    }

    /**
     * Imports the spreadsheet into the entity through the service. For own or withheld quadros it
     * then passes one newly added row (null id) through the grid's change and save; if several
     * rows were added, only one of them takes this path. A BaseException is shown as is, and any
     * other error gets a generic message followed by its original text.
     */
    public void handleFileUpload(FileUploadEvent event) {
        try {
            getService().importaDadosExcel(getEntity(), event.getFile().getFileName(), event.getFile().getContent());
            if (getEntity().isProprio()) {
                // anyMatch guards the findAny().get() below, so get never meets an empty Optional.
                if (!getEntity().getListaValorProprio().isEmpty() && getEntity().getListaValorProprio().stream().anyMatch(vp -> vp.getId() == null)) {
                    dataDetailProprio.change(getEntity().getListaValorProprio().stream().filter(vp -> vp.getId() == null).findAny().get());
                    dataDetailProprio.save();
                }
            } else if (getEntity().isRetido()) {
                if (!getEntity().getListaValorRetido().isEmpty() && getEntity().getListaValorRetido().stream().anyMatch(vp -> vp.getId() == null)) {
                    dataDetailRetido.change(getEntity().getListaValorRetido().stream().filter(vp -> vp.getId() == null).findAny().get());
                    dataDetailRetido.save();
                }
            }
            JavaScriptUtils.showMessageHeaderSuccess(BundleUtils.messageBundle("label.importacaoExcel"),
                    BundleUtils.messageBundle("message.importacaoConcluidaSucesso"));
        } catch (Exception ex) {
            LogUtils.generate(ex);
            if (BaseException.class.isAssignableFrom(ex.getClass())) {
                JavaScriptUtils.showMessageHeaderError(ex);
            } else {
                JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.ocorreuErroImprevistoNaImportacaoPlanilhaExcel") + ": Mensagem Original: " + ex.getMessage());
            }
        }
    }

    /**
     * Installs a start hook on the own grid that reads getValorAtualizado of its current row, and
     * sorts all four value grids by competence in ascending natural order.
     */
    private void configuraOrdenacaoDataDetails() {
        Runnable runnable = () -> dataDetailProprio.getEntity().getValorAtualizado();
        dataDetailProprio.setProcessStartEnviroment(runnable);
        dataDetailProprio.setOrderDataModel(Comparator.comparing(ValorQuadroEntity::getCompetencia));
        dataDetailRetido.setOrderDataModel(Comparator.comparing(ValorQuadroEntity::getCompetencia));
        dataDetailEstimativa.setOrderDataModel(Comparator.comparing(ValorQuadroEntity::getCompetencia));
        dataDetailSociedadeProfissional.setOrderDataModel(Comparator.comparing(ValorQuadroEntity::getCompetencia));
    }

    /**
     * In insert state the order id comes from the idOrdemServico request parameter or, when that
     * is absent, from the current BPM task variable of the same name; taskBean.get() assumes a
     * task context exists. In other states it comes from the entity's existing order. The order is
     * then loaded with loadCrud and set on the entity. A non-numeric parameter throws
     * NumberFormatException, which init catches and shows.
     */
    private void adicionaOrdemServico() {
        Long idOrdemServico;
        if (isStateInsert()) {
            String idOrdemServicoStr = JsfUtils.getParameterRequest("idOrdemServico");
            if (idOrdemServicoStr == null) {
                Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
                idOrdemServico = (Long) BpmService.getInstance().getVariableTask(taskBean.get().getId(), "idOrdemServico");
            } else {
                idOrdemServico = Long.valueOf(idOrdemServicoStr);
            }
        } else {
            idOrdemServico = getEntity().getOrdemServico().getId();
        }
        ordemServico = OrdemServicoRepository.getInstance().loadCrud(idOrdemServico);
        getEntity().setOrdemServico(ordemServico);
    }

    /**
     * When idAndamentoAlteracao is present, loads that andamento with its lists. For each of its
     * values, every row in the four value lists with the same competence is flagged
     * alteracaoViaContencioso, which lets bloqueaAlteracaoDetalhe allow editing. For example, a
     * value with competence C flags the own, withheld, estimate and society rows for C alike.
     */
    private void alteracaoViaContencioso() {
        final String idAndamentoAlteracaoViaContencioso = JsfUtils.getParameterRequest("idAndamentoAlteracao");
        if (idAndamentoAlteracaoViaContencioso != null) {
            final Long idAndamento = Long.valueOf(idAndamentoAlteracaoViaContencioso);
            andamentoAlteracaoViaContencioso = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);
            andamentoAlteracaoViaContencioso.getListaValores().forEach(v -> getEntity().getListaValorProprio().stream().filter(vp -> vp.getCompetencia().equals(v.getCompetencia())).forEach(vp -> vp.setAlteracaoViaContencioso(true)));
            andamentoAlteracaoViaContencioso.getListaValores().forEach(v -> getEntity().getListaValorRetido().stream().filter(vr -> vr.getCompetencia().equals(v.getCompetencia())).forEach(vr -> vr.setAlteracaoViaContencioso(true)));
            andamentoAlteracaoViaContencioso.getListaValores().forEach(v -> getEntity().getListaValorEstimativa().stream().filter(ve -> ve.getCompetencia().equals(v.getCompetencia())).forEach(ve -> ve.setAlteracaoViaContencioso(true)));
            andamentoAlteracaoViaContencioso.getListaValores().forEach(v -> getEntity().getListaValorSociedadeProfissional().stream().filter(vs -> vs.getCompetencia().equals(v.getCompetencia())).forEach(vs -> vs.setAlteracaoViaContencioso(true)));
        }
    }
}
