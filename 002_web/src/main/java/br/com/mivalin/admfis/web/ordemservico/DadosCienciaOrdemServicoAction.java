/*
 * Backs the page where an auditor records acknowledgment of a service order. init blocks the
 * master and detail forms and makes document selection read-only. The only inputs left are the
 * acknowledgment date, which starts at the current time, and an observation. cienciaOrdemServico
 * passes both to the service and redirects to a list chosen by whether a BPM task is active.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;

import java.time.LocalDateTime;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosCienciaOrdemServicoAction
  extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  private final CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;
  private final CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
  private final CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;
  private final CrudDataDetail<OrdemServicoDocumentoEntity> dataDetailOrdemServicoDocumento;
  /**
   * Defaults to the moment init runs; the page can replace it through the setter before saving.
   */
  private LocalDateTime dataCienciaAuditor;
  private String observacaoCienciaAuditor;
  private SelecaoDocumentoOrdemServico selecaoDocumentoOrdemServico;

  @Inject
  public DadosCienciaOrdemServicoAction(CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor,
                                        CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo,
                                        CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao,
                                        CrudDataDetail<OrdemServicoDocumentoEntity> dataDetailOrdemServicoDocumento,
                                        ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction) {
    this.dataDetailOrdemServicoAuditor = dataDetailOrdemServicoAuditor;
    this.dataDetailOrdemServicoTributo = dataDetailOrdemServicoTributo;
    this.dataDetailOrdemServicoObjetivoFiscalizacao = dataDetailOrdemServicoObjetivoFiscalizacao;
    this.dataDetailOrdemServicoDocumento = dataDetailOrdemServicoDocumento;
    // The objective lookup is filled here in the constructor; the injected controller is not kept
    // in a field.
    objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
  }

  @PostConstruct
  private void init() {
    // Blocking both master and detail keeps the order and its grids from being edited on this
    // page.
    setBlockedMaster(true);
    setBlockedDetail(true);
    dataCienciaAuditor = LocalDateTime.now();
    // False makes document selection read-only, matching the blocked forms.
    selecaoDocumentoOrdemServico = new SelecaoDocumentoOrdemServico(getEntity(), false);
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
    // Inside a task the user returns to the task list, otherwise to the acknowledgment list.
    if (BpmService.getInstance().isTaskContext()) {
      return "../tarefa/listaTarefaAdmfis.jsf";
    }
    return "listaCienciaOrdemServico.jsf";
  }

  public void cienciaOrdemServico() {
    // There is no try/catch here, so a failure in registraCienciaAuditor propagates and the
    // redirect below is skipped.
    getService().registraCienciaAuditor(getEntity(), dataCienciaAuditor, observacaoCienciaAuditor);
    JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
  }

  public LocalDateTime getDataCienciaAuditor() {
    return dataCienciaAuditor;
  }

  public void setDataCienciaAuditor(LocalDateTime dataCienciaAuditor) {
    this.dataCienciaAuditor = dataCienciaAuditor;
  }

  public String getObservacaoCienciaAuditor() {
    return observacaoCienciaAuditor;
  }

  public void setObservacaoCienciaAuditor(String observacaoCienciaAuditor) {
    this.observacaoCienciaAuditor = observacaoCienciaAuditor;
  }

  public void preencheObservacaoCienciaAutomatico() {
    // Replaces any observation already typed with the fixed text "Ciente".
    observacaoCienciaAuditor = "Ciente";
  }

  public SelecaoDocumentoOrdemServico getSelecaoDocumento() {
    return this.selecaoDocumentoOrdemServico;
  }

  public CrudDataDetail<OrdemServicoDocumentoEntity> getDataDetailOrdemServicoDocumento() {
    return this.dataDetailOrdemServicoDocumento;
  }

  public boolean isDeveExibirNivel() {
    // Same rule as the edit page: the level is shown only when the productivity rule considers the
    // fiscal action level.
    return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
  }
}
