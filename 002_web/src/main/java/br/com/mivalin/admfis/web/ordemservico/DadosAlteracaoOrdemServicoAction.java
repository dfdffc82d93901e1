/*
 * Backs the page for editing an existing service order, inside or outside a BPM task. The
 * constructor receives the detail grids and lookup controllers. init then sets distribution to
 * manual and narrows the tax, taxpayer and inspection-objective lookups to the loaded entity. It
 * also reads any refusal reason tied to the task's request and decides whether the fiscal action
 * type and procedure type may be edited. The page reads these through getters, and
 * alteraOrdemServico saves through the service and redirects to a list chosen by whether a task
 * context is active.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.mivalin.admfis.web.sujeitopassivo.SujeitoPassivoFilterSelectController;
import br.com.mivalin.admfis.web.tributofiscal.TributoFiscalFilterSelectAction;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.parametro.ParametroMascaraProcessoAdministrativoDigital;
import br.com.mivalin.corporativo.parametro.ParametroMascaraProcessoAdministrativoFisico;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.StringUtils;

import java.time.LocalDate;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosAlteracaoOrdemServicoAction extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  /**
   * Set once in init from the entity and the andamento repository; the page only reads them
   * afterwards.
   */
  private boolean permiteAlterarTipoAcaoFiscal;
  private boolean permiteAlterarTipoProcedimento;
  /**
   * Stays null unless a BPM task is active and the request named by its process variable has a
   * refusal.
   */
  private String motivoRecusaOrdemServico;
  private CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;
  private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
  private CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;
  private ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction;
  private TributoFiscalFilterSelectAction tributoFiscalFilterSelectAction;
  private SujeitoPassivoFilterSelectController sujeitoPassivoFilterSelectController;
  /**
   * Not injected: built at the end of init, so it is null until init has run.
   */
  private SelecaoDocumentoOrdemServico selecaoDocumentoOrdemServico;

  @Inject
  public DadosAlteracaoOrdemServicoAction(CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor,
                                          CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo,
                                          CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao,
                                          ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction,
                                          TributoFiscalFilterSelectAction tributoFiscalFilterSelectAction,
                                          SujeitoPassivoFilterSelectController sujeitoPassivoFilterSelectController) {
    this.dataDetailOrdemServicoAuditor = dataDetailOrdemServicoAuditor;
    this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
    this.dataDetailOrdemServicoObjetivoFiscalizacao = dataDetailOrdemServicoObjetivoFiscalizacao;
    this.objetivoFiscalizacaoFilterSelectAction = objetivoFiscalizacaoFilterSelectAction;
    this.tributoFiscalFilterSelectAction = tributoFiscalFilterSelectAction;
    this.sujeitoPassivoFilterSelectController = sujeitoPassivoFilterSelectController;
  }

  @PostConstruct
  public void init() {
    // Overwrites whatever distribution type the loaded entity had, on every page load.
    getEntity().setTipoDistribuicao(DistribuicaoType.MANUAL);
    // Locks the tax lookup to the entity's tipoAcaoFiscal, so this must run after the entity is
    // available.
    configuraFiltroLookupTributo();
    configuraFiltraTipoCadastro();
    configuraFiltroSomenteComNivel();
    // Filled after the level filter is activated, so the first list already respects it.
    objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
    configuraMotivoRecusaOrdemServico();
    configuraPermissaoAlteracaoAcaoFiscalProcedimento();
    // Passes !isBlockedMaster(), so document selection is editable only when the master form is
    // not blocked.
    selecaoDocumentoOrdemServico = new SelecaoDocumentoOrdemServico(getEntity(), !isBlockedMaster());
  }

  /**
   * Each flag is true only when its entity check is false and existeAiNldTcdFinalizadoPor also
   * reports false. For example, a non-auditoria order with no such record may have its action type
   * changed. The repository is queried once per flag with the same entity.
   */
  private void configuraPermissaoAlteracaoAcaoFiscalProcedimento() {
    permiteAlterarTipoAcaoFiscal = !getEntity().isAuditoria()
        && !AndamentoRepository.getInstance().existeAiNldTcdFinalizadoPor(getEntity());
    permiteAlterarTipoProcedimento = !getEntity().isProcedimentoAuditoriaFiscal()
        && !AndamentoRepository.getInstance().existeAiNldTcdFinalizadoPor(getEntity());
  }

  private void configuraFiltraTipoCadastro() {
    sujeitoPassivoFilterSelectController.ativaFiltroTipoCadastro(getEntity().getSujeitoPassivo().getTipoCadastro());
  }

  private void configuraFiltroSomenteComNivel() {
    // The "FILTRO_SOMENTE_COM_NIVEL" clause is activated only when the productivity rule considers
    // the fiscal action level; otherwise the objective lookup is left unfiltered.
    if (RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal()) {
      objetivoFiscalizacaoFilterSelectAction.getSearch().activeWhereJpa("FILTRO_SOMENTE_COM_NIVEL");
    }
  }

  private void configuraMotivoRecusaOrdemServico() {
    final var taskBean = BpmService.getInstance().getTaskContext();
    // Outside a task there is no process instance to read, so the reason stays null.
    if (taskBean.isEmpty()) {
      return;
    }
    // The request id comes from the running process instance's "idSolicitacao" variable. A missing
    // value leaves the reason null.
    Long idSolicitacao = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(),
                                                                                   "idSolicitacao");
    if (idSolicitacao == null) {
      return;
    }

    // Only the refusal's description is kept; if buscaRecusa finds nothing, the field is left as
    // it was.
    SolicitacaoRepository.getInstance().buscaRecusa(idSolicitacao).ifPresent(s -> motivoRecusaOrdemServico = s.getDescricao());
  }

  public CrudDataDetail<OrdemServicoAuditorEntity> getDataDetailOrdemServicoAuditor() {
    return dataDetailOrdemServicoAuditor;
  }

  public CrudDataDetail<OrdemServicoTributoEntity> getDataDetailOrdemServicoTributo() {
    return dataDetailOrdemServicoTributo;
  }

  public CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> getDataDetailOrdemServicoObjetivoFiscalizacao() {
    return dataDetailOrdemServicoObjetivoFiscalizacao;
  }

  @Override
  public String getPageList() {
    // Inside a task the user returns to the task list, otherwise to this feature's own list.
    if (BpmService.getInstance().isTaskContext()) {
      return "../tarefa/listaTarefaAdmfis.jsf";
    }
    return "listaAlteracaoOrdemServico.jsf";
  }

  public void alteraOrdemServico() {
    try {
      // When no protocol code was entered, the service order code is copied into it before saving.
      if (StringUtils.isNullOrEmpty(getEntity().getCodigoProtocolo())) {
        getEntity().setCodigoProtocolo(getEntity().getCodigoOrdemServico());
      }
      getService().alteraOrdemServico(getEntity());
      // Reached only if the service call did not throw; it shows the success message and then
      // redirects.
      JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
    } catch (Exception e) {
      LogUtils.generate(e);
      JsfUtils.addMessageError(e);
    }
  }

  public boolean desabilitaTipoDistribuicao(DistribuicaoType tipoDistribuicao) {
    // True only for AUTOMATICA; MANUAL and null both give false.
    return DistribuicaoType.AUTOMATICA.equals(tipoDistribuicao);
  }

  public void configuraFiltroLookupTributo() {
    // The tipoAcaoFiscal field is disabled, set to the entity's value and protected from the clear
    // button. The lookup therefore lists only taxes for that action type, and the list is refilled
    // afterwards.
    tributoFiscalFilterSelectAction.getSearch().getFieldSearch("tipoAcaoFiscal")
                                   .ifPresent(f -> f.disabled().value(getEntity().getTipoAcaoFiscal()).noClearValueByButton());
    tributoFiscalFilterSelectAction.fillDataModelList();
  }

  public Collection<CadastroType> getTiposCadastroSujeitoPassivo() {
    // Every registration type except SEM_INSCRICAO, kept in the order getCollection returns them.
    return CadastroType.getCollection().stream()
                       .filter(tipo -> !tipo.equals(CadastroType.SEM_INSCRICAO))
                       .collect(Collectors.toList());
  }

  public void configuraDadosAcaoFiscal() {
    getEntity().setSujeitoPassivo(null);
    configuraFiltraTipoCadastro();
  }

  public boolean isPodeAlterar() {
    // A null registration type gives false without calling either check; otherwise it is true for
    // not-registered or registered types.
    return getEntity().getSujeitoPassivo().getTipoCadastro() != null &&
        (getEntity().getSujeitoPassivo().getTipoCadastro().isNaoInscrito() ||
            getEntity().getSujeitoPassivo().getTipoCadastro().isInscrito());
  }

  @Override
  public boolean isShowMessageSuccess() {
    // Returns false; success feedback on this page comes from the JavaScript message in
    // alteraOrdemServico.
    return false;
  }

  public String getMotivoRecusaOrdemServico() {
    return motivoRecusaOrdemServico;
  }

  public void setMotivoRecusaOrdemServico(String motivoRecusaOrdemServico) {
    this.motivoRecusaOrdemServico = motivoRecusaOrdemServico;
  }

  public String getMascaraCodigoProtocolo() {
    // Physical protocols use the physical process mask parameter, and every other protocol type
    // uses the digital one.
    if (getEntity().getTipoProtocolo().isFisico()) {
      return ParametroMascaraProcessoAdministrativoFisico.getInstance().getValue();
    }
    return ParametroMascaraProcessoAdministrativoDigital.getInstance().getValue();
  }

  public boolean isPermiteAlterarTipoAcaoFiscal() {
    return permiteAlterarTipoAcaoFiscal;
  }

  public boolean isPermiteAlterarTipoProcedimento() {
    return permiteAlterarTipoProcedimento;
  }

  public Collection<LocalDate> getCompetenciasTributoAno() {
    // Served by the service singleton rather than getService(), so it does not depend on the
    // loaded entity.
    return OrdemServicoService.getInstance().geraCompetenciasTributaveis();
  }

  public boolean isDeveExibirNivel() {
    return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
  }

  public SelecaoDocumentoOrdemServico getSelecaoDocumento() {
    return this.selecaoDocumentoOrdemServico;
  }

  public boolean isCodigoProtocoloObrigatorio() {
    // Required only when PrefeituraUtils.isSorocaba() holds, and even then not for plantão fiscal
    // orders.
    return PrefeituraUtils.isSorocaba() && !getEntity().isPlantaoFiscal();
  }

  /**
   * Uses a get prefix despite returning a boolean; the page reads it as mostraProtocolo.
   */
  public boolean getMostraProtocolo() {
    return getService().isUtilizaProtocolo();
  }
}
