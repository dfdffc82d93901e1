/*
 * Backs the page where a service order is assigned to auditors, either automatically or by hand.
 * The constructor receives the detail controllers and fills the objetivo list. Init then reads the
 * entity's automatic-distribution flag: when the flag is set, init locks the detail and the
 * auditor grid and fills in the auditors itself, and otherwise the user edits them. In every case,
 * init sets the status to DISTRIBUIDA in memory before the user acts. Both actions hand the order
 * id to the same service call, which does not finish the BPM task, and then redirect to the list.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosDistribuicaoOrdemServicoAction extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  private CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;
  private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
  private CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;
  private ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction;

  @Inject
  public DadosDistribuicaoOrdemServicoAction(
    CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor,
    CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo,
    CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao,
    ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction) {
    this.dataDetailOrdemServicoAuditor = dataDetailOrdemServicoAuditor;
    this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
    this.dataDetailOrdemServicoObjetivoFiscalizacao = dataDetailOrdemServicoObjetivoFiscalizacao;
    this.objetivoFiscalizacaoFilterSelectAction = objetivoFiscalizacaoFilterSelectAction;
    // Filled in the constructor, so the objetivo options exist before init and before the page
    // renders.
    this.objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
  }

  @PostConstruct
  private void init() {
    setBlockedMaster(true);
    // The flag drives every lock below: true blocks the detail and disables insert, change,
    // consult and delete on the auditor grid, false leaves them open for manual assignment.
    setBlockedDetail(getEntity().isDistribuicaoAutomatica());
    dataDetailOrdemServicoAuditor.setDisableInsert(getEntity().isDistribuicaoAutomatica());
    dataDetailOrdemServicoAuditor.setDisableChange(getEntity().isDistribuicaoAutomatica());
    dataDetailOrdemServicoAuditor.setDisableConsult(getEntity().isDistribuicaoAutomatica());
    dataDetailOrdemServicoAuditor.setDisableDelete(getEntity().isDistribuicaoAutomatica());
    if (getEntity().isDistribuicaoAutomatica()) {
      // Auditors are added by the entity only in automatic mode, so the locked grid shows them
      // already filled.
      getEntity().adicionaAuditoresAutomatico();
    }
    // Set on every open, before either action runs; getStatusOrdemServico therefore reports
    // DISTRIBUIDA afterwards unless something changes it.
    getEntity().setStatus(StatusOrdemServicoType.DISTRIBUIDA);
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

  public StatusOrdemServicoType getStatusOrdemServico(){
    return getEntity().getStatus();
  }

  @Override
  public String getPageList() {
    // Inside a BPM task the user returns to the task list; otherwise the user returns to the
    // distribution list.
    if (BpmService.getInstance().isTaskContext()) {
      return "../tarefa/listaTarefaAdmfis.jsf";
    }
    return "listaDistribuicaoOrdemServico.jsf";
  }

  public void distribuicaoAutomatica() {
    // Exceptions are not caught here, unlike distribuicaoManual, so they propagate to the caller.
    getService().distribuiSemFinalizarTarefaBpm(this.getEntity().getId());
    JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
  }

  public void distribuicaoManual() {
    try {
      getService().distribuiSemFinalizarTarefaBpm(this.getEntity().getId());
      JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
    } catch (Exception ex) {
      // On failure the error is shown as a JSF message and no redirect happens, so the user stays
      // on the page.
      JsfUtils.addMessageError(ex);
    }
  }
  public boolean isDeveExibirNivel(){
    return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
  }

}
