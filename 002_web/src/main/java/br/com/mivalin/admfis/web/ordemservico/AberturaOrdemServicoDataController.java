/*
 * Backs the page that opens a service order and, when reached with distribuicaoManual=S,
 * distributes it to auditors by hand. The @PostConstruct hook sets up the lookup filters, the
 * distribution mode and the document selection. Page actions then adjust the held entity:
 * deadline, action type, scheduling date and auditors. Both salva and finaliza go through callSave
 * after setting the finaliza flag. The before-save and after-save hooks and groupsBeanValidation
 * read that flag, and on finalize the current BPM task is completed or a new flow instance is
 * started.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.IFinalizaOrdemServicoValidation;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;
import br.com.mivalin.admfis.client.util.AdmfisUtils;
import br.com.mivalin.admfis.client.util.IPrazoCalculavel;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.web.andamento.AndamentoFilterSelectController;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.mivalin.admfis.web.sujeitopassivo.SujeitoPassivoFilterSelectController;
import br.com.mivalin.admfis.web.tributofiscal.TributoFiscalFilterSelectAction;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.parametro.ParametroMascaraProcessoAdministrativoDigital;
import br.com.mivalin.corporativo.parametro.ParametroMascaraProcessoAdministrativoFisico;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchCrudDataAfterSave;
import br.com.jarch.core.annotation.JArchCrudDataBeforeSave;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.StringUtils;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.validation.groups.Default;

@JArchViewScoped
public class AberturaOrdemServicoDataController extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    @Inject
    private SujeitoPassivoFilterSelectController sujeitoPassivoFilterSelectController;

    @Inject
    private ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction;

    @Inject
    private TributoFiscalFilterSelectAction tributoFiscalFilterSelectAction;

    @Inject
    private AndamentoFilterSelectController andamentoFilterSelectController;

    @Inject
    private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;

    @Inject
    private CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;

    @Inject
    private CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;

    @Inject
    private CrudDataDetail<OrdemServicoDocumentoEntity> dataDetailOrdemServicoDocumento;

    /**
     * Captured once in the constructor, so it stays fixed for the life of the view;
     * ajustaAgendamento reads LocalDate.now() instead.
     */
    private final transient LocalDate dataAtual;

    private String mensagemSujeitoJaFiscalizado;

    private CadastroType tipoCadastroSujeitoPassivo;

    private List<ObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacao;

    private Integer anoProcesso;

    private Long codigoProcesso;

    /**
     * Set by salva and finaliza just before callSave, then read by depoisGravar and
     * groupsBeanValidation, so it must be assigned before every save.
     */
    private boolean finaliza;

    /**
     * True only when the request parameter distribuicaoManual is "S"; a missing parameter defaults
     * to "N", which leaves it false.
     */
    private boolean distribuicaoManual;

    private SelecaoDocumentoOrdemServico selecaoDocumentoOrdemServico;

    public AberturaOrdemServicoDataController() {
        dataAtual = LocalDate.now();
    }

    /**
     * configuraDistribuicaoManual must run first, because the SelecaoDocumentoOrdemServico
     * argument reads distribuicaoManual. That argument is true only when the master is not blocked
     * and the page is not in manual mode.
     */
    @PostConstruct
    private void init() {
        configuraDistribuicaoManual();
        configuraTipoCadastro();
        configuraObjetivoFiscalizacao();
        configuraAndamentoImpugnacao();
        selecaoDocumentoOrdemServico = new SelecaoDocumentoOrdemServico(getEntity(), !isBlockedMaster() && !distribuicaoManual);
    }

    private void configuraDistribuicaoManual() {
        // In manual mode the entity's existing auditors are dropped so the list starts empty for
        // hand selection.
        distribuicaoManual = JsfUtils.getParameterRequest("distribuicaoManual", "N").equals("S");
        if (distribuicaoManual) {
            getEntity().getListaAuditor().clear();
        }
    }

    /**
     * Activates three named JPA filters on the progress lookup and binds their parameters. They
     * are the closing term, the three debit and infraction term types, and the cancelled launch
     * status.
     */
    private void configuraAndamentoImpugnacao() {
        andamentoFilterSelectController.activeAndAddParamWhereJpa("AndamentoEntity.filtroExisteCienciaTeaf", "papelTrabalhoTeaf", PapelTrabalhoType.TERMO_ENCERRAMENTO);
        List<PapelTrabalhoType> aisNldsTcds = List.of(
            PapelTrabalhoType.TERMO_CONFISSAO_DEBITO,
            PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO,
            PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        andamentoFilterSelectController.activeAndAddParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho", aisNldsTcds);
        andamentoFilterSelectController.activeAndAddParamWhereJpa("AndamentoEntity.filtroStatusLancamentoTributarioDiferenteCancelado",
            "statusLancamentoTributarioCancelado", StatusLancamentoTributarioType.CANCELADO);
    }

    /**
     * Starts with INSCRITO and pushes the same value into the taxpayer lookup, so the page choice
     * and the lookup filter agree from the first render.
     */
    private void configuraTipoCadastro() {
        tipoCadastroSujeitoPassivo = CadastroType.INSCRITO;
        sujeitoPassivoFilterSelectController.ativaFiltroTipoCadastro(tipoCadastroSujeitoPassivo);
    }

    private void configuraObjetivoFiscalizacao() {
        // The level filter is activated only when the productivity rule counts action level. The
        // list is filled afterwards so the first load already honours it.
        if (RegraProdutividadeService.getInstance().getRegraProdutividade().isConsideraNivelAcaoFiscal()) {
            objetivoFiscalizacaoFilterSelectAction.getSearch().activeWhereJpa("FILTRO_SOMENTE_COM_NIVEL");
        }
        objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
    }

    /**
     * Inside a BPM task the user returns to the task list instead of the opening list.
     */
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaAberturaOrdemServico.jsf";
    }

    public CrudDataDetail<OrdemServicoTributoEntity> getDataDetailOrdemServicoTributo() {
        return dataDetailOrdemServicoTributo;
    }

    public CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> getDataDetailOrdemServicoObjetivoFiscalizacao() {
        return dataDetailOrdemServicoObjetivoFiscalizacao;
    }

    public CrudDataDetail<OrdemServicoAuditorEntity> getDataDetailOrdemServicoAuditor() {
        return dataDetailOrdemServicoAuditor;
    }

    public CrudDataDetail<OrdemServicoDocumentoEntity> getDataDetailOrdemServicoDocumento() {
        return dataDetailOrdemServicoDocumento;
    }

    public Collection<LocalDate> getCompetenciasTributoAno() {
        return getService().geraCompetenciasTributaveis();
    }

    public StatusOrdemServicoType getStatusOrdemServico() {
        return getEntity().getStatus();
    }

    /**
     * origemChamada is passed through to AdmfisUtils unchanged, and the computed deadline
     * overwrites any prazo already on the entity.
     */
    public void definePrazoMaximo(String origemChamada) {
        Long calculaPrazoMaximoAcaoFiscal = AdmfisUtils.calculaPrazoMaximoAcaoFiscal(origemChamada, getEntity());
        getEntity().setPrazo(calculaPrazoMaximoAcaoFiscal);
    }

    /**
     * Hidden while no distribution type is chosen or when distribution is automatic.
     */
    public boolean isDeveOcultarBotaoIncluirAuditor() {
        return getEntity().getTipoDistribuicao() == null || getEntity().isDistribuicaoAutomatica();
    }

    /**
     * Does nothing in manual mode, with a MANUAL distribution type, or when auditors are already
     * present, so an existing selection is never replaced. Otherwise it clears the detail grid and
     * swaps in a new empty set before the automatic fill. A ValidationException is shown in the
     * page header rather than propagated.
     */
    public void distribuiOrdemServicoAutomaticamente() {
        try {
            if (isDistribuicaoManual() || DistribuicaoType.MANUAL.equals(getEntity().getTipoDistribuicao())
                || !getEntity().getListaAuditor().isEmpty()) {
                return;
            }
            JavaScriptUtils.hideMessageHeader();
            dataDetailOrdemServicoAuditor.clearDataModel();
            getEntity().setListaAuditor(new HashSet<>());
            getEntity().adicionaAuditoresAutomatico();
        } catch (ValidationException e) {
            JavaScriptUtils.showMessageHeaderError(e);
        }
    }

    /**
     * Only on insert is a custom message built. In Maceió the order is reloaded by id so the
     * message carries both the protocol code and the order code, each prefixed with "#". Elsewhere
     * only the order code is shown.
     */
    @Override
    public String getDescriptionSuccess() {
        if (isStateInsert()) {
            if (PrefeituraUtils.isMaceio()) {
                OrdemServicoEntity ordemServico = getRepository().find(getEntity().getId());
                return BundleUtils.messageBundleParam("message.acaoFiscalAbertaComSucesso",
                    new String[] {"#" + ordemServico.getCodigoProtocolo(), "#" + ordemServico.getCodigo()});
            } else {
                return BundleUtils.messageBundleParam("message.acaoFiscalAbertaComSucesso", new String[] {"#" + getEntity().getCodigo()});
            }
        }
        return super.getDescriptionSuccess();
    }

    public LocalDate getDataAtual() {
        return dataAtual;
    }

    public void adicionaFiltroLookupTributo() {
        // If the tipoAcaoFiscal field exists it is locked to the entity's action type and cannot
        // be cleared. The list is refilled either way so results match.
        tributoFiscalFilterSelectAction.getSearch().getFieldSearch("tipoAcaoFiscal").ifPresent(
            f -> f.disabled().value(getEntity().getTipoAcaoFiscal()).noClearValueByButton());
        tributoFiscalFilterSelectAction.fillDataModelList();
    }

    /**
     * Puts the entity's CPF/CNPJ, with its mask removed, into the progress lookup and locks the
     * field. No list refill happens here.
     */
    public void adicionaFiltroLookupAndamento() {
        Optional<FieldSearch> fieldSearch = andamentoFilterSelectController.getSearch().getFieldSearch("cpfCnpj");
        fieldSearch.ifPresent((FieldSearch f) -> f.value(MaskUtils.removeMask(FieldType.CPFCNPJ, getEntity().getCpfCnpj())).disabled().noClearValueByButton());
    }

    /**
     * An empty Optional from the service becomes null. Only a non-empty message triggers the
     * PrimeFaces popup script.
     */
    public void analisaSujeitoPassivoSelecionado() {
        mensagemSujeitoJaFiscalizado = getService().analisaSujeitoPassivoSelecionado(getEntity().getSujeitoPassivo()).orElse(null);
        if (!StringUtils.isNullOrEmpty(mensagemSujeitoJaFiscalizado)) {
            JavaScriptUtils.execute("PF('popupMensagemSujeitoJaFiscalizado').show()");
        }
    }

    /**
     * Any exception while filling process data from codigoProcesso and anoProcesso is reported as
     * a "process not found" header message and not rethrown.
     */
    public void validaProcesso() {
        try {
            SistemaExternoAdmfisFacade.getInstance().preencheDadosProcesso(getEntity(), codigoProcesso, anoProcesso);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.processoAnoNaoLocalizadoCnpj"));
        }
    }

    /**
     * Each read re-runs the service analysis, and with it the popup script when a message exists.
     */
    public String getMensagemSujeitoJaFiscalizado() {
        analisaSujeitoPassivoSelecionado();
        return mensagemSujeitoJaFiscalizado;
    }

    @Override
    public boolean isRedirectPageAfterButtonSave() {
        return true;
    }

    /**
     * Disabled when the master record is blocked or the order is already distributed.
     */
    public boolean isDeveDesabilitarDataAgendamento() {
        return isBlockedMaster() || getEntity().isDistribuida();
    }

    public CadastroType getTipoCadastroSujeitoPassivo() {
        return tipoCadastroSujeitoPassivo;
    }

    public void setTipoCadastroSujeitoPassivo(CadastroType tipoCadastroSujeitoPassivo) {
        this.tipoCadastroSujeitoPassivo = tipoCadastroSujeitoPassivo;
    }

    /**
     * A null type counts as having a taxpayer; only a type without registration returns false.
     */
    public boolean isTeraSujeitoPassivo() {
        return tipoCadastroSujeitoPassivo == null || !tipoCadastroSujeitoPassivo.isSemInscricao();
    }

    /**
     * In Maceió, types without registration are left out; the rest are sorted by description.
     */
    public Collection<CadastroType> getTiposCadastroSujeitoPassivo() {
        return CadastroType.getCollection().stream()
            .filter(t -> !PrefeituraUtils.isMaceio() || !t.isSemInscricao())
            .sorted(Comparator.comparing(CadastroType::getDescricao))
            .collect(Collectors.toList());
    }

    /**
     * Requires tipoCadastroSujeitoPassivo to be non-null. Without registration, it fixes a
     * pedagogical action and an internal plantão procedure, then recomputes the deadline. The
     * action type is set before the tributo lookup is refiltered, so the filter picks it up. The
     * taxpayer then comes from a parameter. Otherwise those three fields are cleared and the
     * lookup is refiltered by the chosen type.
     */
    public void configuraDadosAcaoFiscal() {
        if (tipoCadastroSujeitoPassivo.isSemInscricao()) {
            getEntity().setTipoAcaoFiscal(AcaoFiscalType.PEDAGOGICA);
            getEntity().setTipoProcedimento(ProcedimentoType.PLANTAO_INTERNO);
            definePrazoMaximo("tipoProcedimento");
            adicionaFiltroLookupTributo();
            getEntity().setSujeitoPassivo(ParametroAdmfisUtils.getSujeitoPassivoSemInscricao());
        } else {
            getEntity().setSujeitoPassivo(null);
            getEntity().setTipoAcaoFiscal(null);
            getEntity().setTipoProcedimento(null);
            sujeitoPassivoFilterSelectController.ativaFiltroTipoCadastro(tipoCadastroSujeitoPassivo);
        }
    }

    public List<ObjetivoFiscalizacaoEntity> getListaObjetivoFiscalizacao() {
        return listaObjetivoFiscalizacao;
    }

    public void setListaObjetivoFiscalizacao(List<ObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacao) {
        this.listaObjetivoFiscalizacao = listaObjetivoFiscalizacao;
    }

    /**
     * Plain save: the after-save hook stops before touching the BPM flow.
     */
    public void salva() {
        finaliza = false;
        callSave();
    }
    
    /**
     * Finalize: saving also advances the BPM flow and may add the finalize validation group.
     */
    public void finaliza() {
        finaliza = true;
        callSave();
    }

    /**
     * When manual distribution is not shown and no auditor was picked, auditors are filled
     * automatically before persisting.
     */
    @JArchCrudDataBeforeSave
    private void antesGravar() {
        if (!isMostraDistribuicaoManual() && getEntity().getListaAuditor().isEmpty()) {
            getEntity().adicionaAuditoresAutomatico();
        }
    }

    /**
     * When manual distribution is not shown and auditors exist, the service removes them by id
     * after saving. Only on finalize does the flow move: the current task is completed inside a
     * task context, and otherwise a new flow instance starts for the saved entity.
     */
    @JArchCrudDataAfterSave
    private void depoisGravar() {
        if (!isMostraDistribuicaoManual() && !getEntity().getListaAuditor().isEmpty()) {
            getService().removeAuditores(getEntity().getId());
        }
        if(!finaliza) {
            return;
        }
        if(BpmService.getInstance().isTaskContext()) {
            BpmService.getInstance().completeTaskContext();
        } else {
            getService().iniciaInstanciaFluxoBpm(getEntity());
        }
    }

    /**
     * The finalize validation group is added only when finalizing with manual distribution shown;
     * every other save validates with Default alone.
     */
    public List<Class<?>> groupsBeanValidation() {
        if(finaliza && isMostraDistribuicaoManual()) {
            return List.of(Default.class, IFinalizaOrdemServicoValidation.class);
        }
        return List.of(Default.class);
    }

    public Integer getAnoProcesso() {
        return anoProcesso;
    }

    public void setAnoProcesso(Integer anoProcesso) {
        this.anoProcesso = anoProcesso;
    }

    public Long getCodigoProcesso() {
        return codigoProcesso;
    }

    public void setCodigoProcesso(Long codigoProcesso) {
        this.codigoProcesso = codigoProcesso;
    }

    /**
     * Required only in Sorocaba, and there only when the order is not a plantão fiscal.
     */
    public boolean isCodigoProtocoloObrigatorio() {
        return PrefeituraUtils.isSorocaba() && !getEntity().isPlantaoFiscal();
    }

    /**
     * Dereferences tipoProcedimento, so a procedure must already be chosen.
     */
    public boolean isProcessoObrigatorio() {
        return getEntity().getTipoProcedimento().isAuditoriaFiscal() || getEntity().getTipoProcedimento().isProcesso();
    }

    /**
     * A physical protocol type uses the physical mask parameter, and any other type uses the
     * digital one. tipoProtocolo must be non-null.
     */
    public String getMascaraCodigoProtocolo() {
        if (getEntity().getTipoProtocolo().isFisico()) {
            return ParametroMascaraProcessoAdministrativoFisico.getInstance().getValue();
        } else {
            return ParametroMascaraProcessoAdministrativoDigital.getInstance().getValue();
        }
    }

    public String getMascaraInscricaoMunicipalImovel() {
        return "99.9999.9999.9999";
    }

    /**
     * AGENDADA clears the date so the user enters one. Any other moment, including null, sets
     * today's date.
     */
    public void ajustaAgendamento() {
        if(MomentoDistribuicaoType.AGENDADA.equals(getEntity().getMomentoDistribuicao())) {
            getEntity().setDataAgendamento(null);
        } else {
            getEntity().setDataAgendamento(LocalDate.now());
        }
    }

    public AndamentoFilterSelectController getAndamentoFilterSelectController() {
        return andamentoFilterSelectController;
    }
    
    /**
     * Shown when the distribute-after-opening parameter is false, or when the page was opened in
     * manual mode.
     */
    public boolean isMostraDistribuicaoManual() {
        return !ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue() || distribuicaoManual;
    }

    public boolean isDistribuicaoManual() {
        return distribuicaoManual;
    }
    
    /**
     * Manual mode shows only the distribution label. Otherwise the title is the opening label, " -
     * " and the current action label.
     */
    public String getTitulo() {
        if(distribuicaoManual) {
            return BundleUtils.messageBundle("label.distribuicaoOrdemServico");
        }
        return BundleUtils.messageBundle("label.aberturaOrdemServico") + " - " + getLabelAction();
    }

    public SelecaoDocumentoOrdemServico getSelecaoDocumento() {
        return selecaoDocumentoOrdemServico;
    }

    public boolean getMostraProtocolo() {
        return getService().isUtilizaProtocolo();
    }

    public Collection<MomentoDistribuicaoType> getListaMomentoDistribuicao() {
        return MomentoDistribuicaoType.getCollection();
    }
    public boolean isDeveExibirNivel() {
        return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
    }
}
