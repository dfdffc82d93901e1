/*
 * Backs the page where an auditor acknowledges an "outras alterações" change to a service order
 * inside a BPM task. When the view opens, init finds the change record to acknowledge. It first
 * uses the process variable id, then the entity's latest change without acknowledgement, and as a
 * last resort creates and inserts a record from the newest OUTRAS_ALTERACOES solicitação. It then
 * attaches a fresh acknowledgement object to that record. The upload handler and the two
 * acknowledgement actions all work on that shared ordemServicoAlteracao, so they rely on init
 * having run inside a task context.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity_;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoJpqlBuilder;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoCienciaEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity_;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoJpqlBuilder;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.admfis.web.objetivofiscalizacao.ObjetivoFiscalizacaoFilterSelectAction;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;
import br.com.jarch.faces.util.JavaScriptUtils;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.persistence.Transient;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.file.UploadedFile;

@JArchViewScoped
public class DadosCienciaOrdemServicoOutrasAlteracoesAction extends CrudDataController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

  @Inject
  private CrudDataDetail<OrdemServicoAuditorEntity> dataDetailOrdemServicoAuditor;
  @Inject
  private CrudDataDetail<OrdemServicoTributoEntity> dataDetailOrdemServicoTributo;
  @Inject
  private CrudDataDetail<OrdemServicoObjetivoFiscalizacaoEntity> dataDetailOrdemServicoObjetivoFiscalizacao;
  @Inject
  private ObjetivoFiscalizacaoFilterSelectAction objetivoFiscalizacaoFilterSelectAction;

  /**
   * Free-text observation from the auditor; the framework annotation marks it as required input on
   * the form.
   */
  @JArchValidRequired
  private String observacaoCienciaAuditor;

  /**
   * Defaults to the moment the view opened (set in init); it is kept apart from the timestamp
   * stored on the acknowledgement entity.
   */
  private LocalDateTime dataCienciaAuditor;

  /**
   * Change record being acknowledged, chosen in init; stays null when the page is opened outside a
   * BPM task.
   */
  private OrdemServicoAlteracaoEntity ordemServicoAlteracao;

  /**
   * Kept only so the page can show the chosen file; the bytes and name are copied onto the
   * acknowledgement entity at upload time.
   */
  @Transient
  private transient UploadedFile uploadedFile;

  @PostConstruct
  private void init() {
    // Master and detail data are shown read-only here; only the acknowledgement fields are
    // editable.
    setBlockedMaster(true);
    setBlockedDetail(true);
    objetivoFiscalizacaoFilterSelectAction.fillDataModelList();
    dataCienciaAuditor = LocalDateTime.now();

    Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();

    if (taskBean.isPresent()) {
      // The change id is read from the variables of the current execution, not the process
      // instance, and is expected to be a Long.
      Long idOrdemServicoAlteracao = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getExecutionId(), "idOrdemServicoAlteracao");
      if (idOrdemServicoAlteracao != null) {
        // Searching the entity's already loaded list first means later edits land on the same
        // instance the entity holds; the repository lookup is used only when the id is not in that
        // list.
        ordemServicoAlteracao = getEntity().getListaAlteracao()
          .stream().filter(x -> x.getId().equals(idOrdemServicoAlteracao))
          .findFirst().orElse(null);
        if (ordemServicoAlteracao == null) {
          ordemServicoAlteracao = OrdemServicoAlteracaoRepository.getInstance().find(idOrdemServicoAlteracao);
        }
      } else {
        // With no id in the process, falls back to the entity's most recent change that has no
        // acknowledgement yet.
        ordemServicoAlteracao = getEntity().getUltimaAlteracaoSemCiencia().orElse(null);
      }

      if (ordemServicoAlteracao == null) {
        ordemServicoAlteracao = OrdemServicoAlteracaoService.getInstance().createEntity();
        // Picks the OUTRAS_ALTERACOES solicitação with the highest id, e.g. ids 4 and 9 give 9; at
        // least one must exist, otherwise get() throws NoSuchElementException.
        SolicitacaoEntity solicitacao = SolicitacaoJpqlBuilder.newInstance().where()
          .equalsTo(SolicitacaoEntity_.ordemServico, getEntity()).and()
          .equalsTo(SolicitacaoEntity_.tipo, SolicitacaoType.OUTRAS_ALTERACOES).collect().list()
          .stream().max(Comparator.comparing(SolicitacaoEntity::getId)).get();

        AvaliacaoEntity avaliacao = AvaliacaoJpqlBuilder.newInstance().where()
          .equalsTo(AvaliacaoEntity_.solicitacao, solicitacao).collect().single();

        // The new change copies its text from the solicitação description reached through the
        // avaliação, which is the same solicitação matched above.
        ordemServicoAlteracao.setAlteracao(avaliacao.getSolicitacao().getDescricao());
        ordemServicoAlteracao.setOrdemServico(getEntity());
        OrdemServicoAlteracaoService.getInstance().insert(ordemServicoAlteracao);
        // Appending keeps the entity's list in step with the inserted record, so code reading
        // getListaAlteracao in this view sees it.
        getEntity().getListaAlteracao().add(ordemServicoAlteracao);
      }

      // Attaches a new acknowledgement with the current time and a back-reference to the change,
      // but does not insert it here; it travels with ordemServicoAlteracao into the save calls
      // below.
      if (ordemServicoAlteracao != null && ordemServicoAlteracao.getAlteracaoCiencia() == null) {
        ordemServicoAlteracao.setAlteracaoCiencia(new OrdemServicoAlteracaoCienciaEntity());
        ordemServicoAlteracao.getAlteracaoCiencia().setDataHoraCiencia(LocalDateTime.now());
        ordemServicoAlteracao.getAlteracaoCiencia().setOrdemServicoAlteracao(ordemServicoAlteracao);

      }
    }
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
    // Inside a BPM task the user returns to the task list; otherwise the user returns to the
    // acknowledgement list.
    if (BpmService.getInstance().isTaskContext()) {
      return "../tarefa/listaTarefaAdmfis.jsf";
    }
    return "listaCienciaOrdemServico.jsf";
  }

  /**
   * Salva a ciência da alteração da ordem de serviço e conclui a tarefa.
   */
  public void cienciaOrdemServico() {
    OrdemServicoAlteracaoService.getInstance().salvaCienciaOrdemServicoComplementar(ordemServicoAlteracao);
    BpmService.getInstance().completeTaskContext();
    JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
  }

  /**
   * Same sequence as cienciaOrdemServico (save, complete the task, then redirect), but it saves
   * through the auditor-specific service method.
   */
  public void cienciaOrdemServicoAuditor() {
    OrdemServicoAlteracaoService.getInstance().salvaCienciaDemaisAlteracoesAuditor(ordemServicoAlteracao);
    BpmService.getInstance().completeTaskContext();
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

  public OrdemServicoAlteracaoEntity getOrdemServicoAlteracao() {
    return ordemServicoAlteracao;
  }

  public Collection<CienciaType> getListaCiencias() {
    return CienciaType.getCollection();
  }

  public Collection<QualificacaoType> getListaQualificacoes() {
    return QualificacaoType.getCollection();
  }

  /**
   * Indica se a ação dinâmica atual é a ciência do auditor.
   */
  public boolean isCienciaAuditor() {
    return getIdDynamicAction().equals("cienciaOrdemServicoAuditor");
  }

  public UploadedFile getUploadedFile() {
    return uploadedFile;
  }

  public void setUploadedFile(UploadedFile uploadedFile) {
    this.uploadedFile = uploadedFile;
  }

  public void handleFileUpload(FileUploadEvent event) {
    setUploadedFile(event.getFile());
    // Requires the acknowledgement object created in init; the file content and original name are
    // stored on it and saved later with the change.
    ordemServicoAlteracao.getAlteracaoCiencia().setArquivo(event.getFile().getContent());
    ordemServicoAlteracao.getAlteracaoCiencia().setNomeArquivo(event.getFile().getFileName());
  }
  /**
   * Lets the view show the level field only when the productivity rules take the fiscal action
   * level into account.
   */
  public boolean isDeveExibirNivel(){
    return RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal();
  }

}
