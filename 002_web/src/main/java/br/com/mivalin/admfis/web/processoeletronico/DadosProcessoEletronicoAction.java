/*
 * Session-scoped controller for the electronic process screen. It loads a process by id, builds
 * and saves new items from an uploaded file and a chosen document type, and shows the selected
 * item's notes and stored file. It also exports the whole process as a PDF, and returns either to
 * the list or to the current BPM task form. Because the scope is the session, the fields carry
 * state across requests. They hold the selected item and its cached file entity, the draft item,
 * the upload name, the task id and the process id.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemArquivoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.core.acesso.FuncionalidadeTO;
import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchSessionScoped;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JsfUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@JArchSessionScoped
public class DadosProcessoEletronicoAction
    extends CrudDataController<ProcessoEletronicoEntity, ProcessoEletronicoService, ProcessoEletronicoRepository> {

    /**
     * Item currently selected on screen. Null means none is selected, and getDescricaoObservacao
     * and isMostraDocumento both check for that case.
     */
    private ProcessoEletronicoItemEntity processoEletronicoItem;
    /**
     * Cached file entity for processoEletronicoItem. recarregaEntidadeArquivo reloads it only when
     * the cached id differs from the selected item's id.
     */
    private ProcessoEletronicoItemArquivoEntity processoEletronicoItemArquivo;
    // criacao da acao atual
    private ProcessoEletronicoItemArquivoEntity processoEletronicoItemNovo = new ProcessoEletronicoItemArquivoEntity();
    /**
     * Name of the last uploaded file, for display. It is reset to an empty string whenever a new
     * draft is built.
     */
    private String nomeArquivo;
    private String taskId;
    /**
     * Id of the process on screen. The setter reloads the process whenever this value is assigned.
     */
    private Long idEntity;
    /**
     * Recomputed on each inicia call, not on every request.
     */
    private boolean permiteAdicionarAnexo;

    /**
     * Resets the screen: clears the selected item and cached file, starts the base environment,
     * builds a fresh draft bound to getEntity(), and recomputes the attachment permission.
     */
    public void inicia() {
        this.processoEletronicoItem = null;
        processoEletronicoItemArquivo = null;
        this.startEnviroment();
        this.inclusaoAndamentoProcesso();
        verificaPermissaoAdicionarAnexo();
    }

    /**
     * Grants attachments only when the user's permitted features include one whose URL contains
     * listaProcessoEletronico, and that feature has an action with identifier idAdicionarAnexo. If
     * several URLs match, findAny checks just one of them.
     */
    private void verificaPermissaoAdicionarAnexo() {

        UsuarioTO usuario = UserInformation.getInstance().get(UsuarioTO.class);
        List<FuncionalidadeTO> funcionalidades = AcessoService.getInstance().funcionalidadePermitida(usuario);
        FuncionalidadeTO funcionalidade = funcionalidades.stream().filter(f -> f.getUrl().contains("listaProcessoEletronico")).findAny().orElse(null);

        if (funcionalidade == null) {
            permiteAdicionarAnexo = false;
        } else {
            permiteAdicionarAnexo = funcionalidade.getListaAcao().stream().anyMatch(a -> a.getIdentificador().equals("idAdicionarAnexo"));
        }
    }

    public Long getIdEntity() {
        return idEntity;
    }

    /**
     * Besides storing the id, this reloads the process and reselects its first item. Assigning the
     * same id again therefore refreshes the data.
     */
    public void setIdEntity(Long idEntity) {
        this.idEntity = idEntity;
        this.recarregaProcesso();
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Also makes this task the BpmService task context. retornaAnterior and startTaskNotAssignee
     * later read it back through getTaskContext.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
        BpmService.getInstance().setTaskContext(taskId);
    }

    /**
     * Validates the draft, saves it, then reloads the process and resets the screen. It shows one
     * error and saves nothing when a check fails.
     */
    public void gravaAndamentoProcesso() {

        // No file has been uploaded into the draft yet, so the draft is rejected as missing a
        // required field.
        if (processoEletronicoItemNovo.getDocumento() == null) {
            JsfUtils.addMessageError(BeanValidationUtils.messageBundleParam("message.campoObrigatorio", new String[]{"label.uploadDocumento"}));
            return;
        }
        // A type must be chosen, because getTipo() is dereferenced. When that type's isCiencia is
        // true, the process must already hold an item whose type ordinal is exactly one less.
        // Example: a chosen ordinal of 5 needs an existing item with ordinal 4.
        if (processoEletronicoItemNovo.getTipo().isCiencia() && this.getEntity().getListaProcessoEletronicoItemOrdemData().stream().noneMatch( i -> i.getTipo().ordinal() == processoEletronicoItemNovo.getTipo().ordinal() -1 )) {
            JsfUtils.addMessageError(BundleUtils.messageBundle("message.documentoNaoLocalizadoParaCienciaSelecionada"));
            return;
        }

        // After the insert, setIdEntity with the unchanged id reloads the process so the new item
        // appears. inicia then clears the selection and builds a new draft.
        ProcessoEletronicoItemArquivoService.getInstance().insert(processoEletronicoItemNovo);
        this.inclusaoAndamentoProcesso();
        this.setIdEntity(this.idEntity);
        this.inicia();
        JsfUtils.addMessageInfo(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"));
    }

    /**
     * The draft's timestamp is taken when the draft is built, not when gravaAndamentoProcesso
     * later saves it.
     */
    public void inclusaoAndamentoProcesso() {
        processoEletronicoItemNovo = new ProcessoEletronicoItemArquivoEntity();
        processoEletronicoItemNovo.setProcessoEletronico(this.getEntity());
        processoEletronicoItemNovo.setDataHora(LocalDateTime.now());
        nomeArquivo = "";
    }

    /**
     * The service stream is obtained when this method runs, and the supplier returns that same
     * stream each time. The content can therefore be read only once.
     */
    public StreamedContent geraProcessoEletronico() {
        InputStream pdf = this.getService().imprimeProcessoEletronico(this.getEntity());
        return DefaultStreamedContent.builder()
                                     .stream(() -> pdf)
                                     .contentType(FileType.PDF.getContentType())
                                     .name("ProcessoEletronico.PDF")
                                     .build();
    }

    /**
     * Returns an empty string with no selection. Otherwise it builds HTML: the escaped
     * observation, a bold date label with the time as dd/MM/yyyy HH:mm:ss, then an optional
     * performer line. Only the observation and performer are escaped, because the result is
     * rendered as markup.
     */
    public String getDescricaoObservacao() {
        if (this.processoEletronicoItem == null) {
            return "";
        }
        String descricao = StringEscapeUtils.escapeHtml4(this.processoEletronicoItem.getObservacao());
        descricao += "<br/><b>";
        descricao += BundleUtils.messageBundle("label.dataHoraCiencia");
        descricao += ": </b>";
        descricao += DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").format(this.processoEletronicoItem.getDataHora());
        descricao += "<br/>";
        // Performer text containing ??? hides the performer line, label included. A null performer
        // still shows the label, with an empty value.
        if (this.processoEletronicoItem.getRealizadoPor() == null || !this.processoEletronicoItem.getRealizadoPor().contains("???")) {
            descricao += "<b>";
            descricao += BundleUtils.messageBundle("label.realizadoPor");
            descricao += ": </b>";
            descricao += (this.processoEletronicoItem.getRealizadoPor() == null) ? "" : StringEscapeUtils.escapeHtml4(this.processoEletronicoItem.getRealizadoPor());
        }

        return descricao;
    }

    /**
     * Keeps the uploaded bytes in the draft and the file name for display. Nothing is persisted
     * until gravaAndamentoProcesso runs.
     */
    public void fileUploadListener(FileUploadEvent event) {

        this.processoEletronicoItemNovo.setDocumento(event.getFile().getContent());
        this.nomeArquivo = event.getFile().getFileName();
    }

    /**
     * Lists upload choices by merging the descriptions of ProcessoEletronicoType values whose
     * isPermiteUpload is true with every DocumentoEntity description. The result is sorted in
     * natural String order, which is case-sensitive. Descriptions that appear in both sources are
     * kept twice.
     */
    public Collection<String> getListaDocumentoUpload() {
        Collection<String> result = ProcessoEletronicoType.getCollection()
                                                          .stream()
                                                          .filter(ProcessoEletronicoType::isPermiteUpload)
                                                          .map(ProcessoEletronicoType::getDescricao)
                                                          .collect(Collectors.toList());
        result.addAll(DocumentoRepository.getInstance().searchAll()
                                         .stream()
                                         .map(DocumentoEntity::getDescricao)
                                         .collect(Collectors.toList()));
        return result.stream()
                      .sorted()
                      .collect(Collectors.toList());
    }

    /**
     * Refreshes the cache first, so the answer matches the currently selected item. It returns
     * false when nothing is selected.
     */
    public boolean isMostraDocumento() {
        this.recarregaEntidadeArquivo();
        return this.processoEletronicoItem != null && this.processoEletronicoItemArquivo.getDocumento() != null;
    }

    public ProcessoEletronicoItemEntity getProcessoEletronicoItem() {
        return this.processoEletronicoItem;
    }

    public void setProcessoEletronicoItem(ProcessoEletronicoItemEntity processoEletronicoItem) {
        this.processoEletronicoItem = processoEletronicoItem;
    }

    public ProcessoEletronicoItemArquivoEntity getProcessoEletronicoItemNovo() {
        return processoEletronicoItemNovo;
    }

    public void setProcessoEletronicoItemNovo(ProcessoEletronicoItemArquivoEntity processoEletronicoItemNovo) {
        this.processoEletronicoItemNovo = processoEletronicoItemNovo;
    }

    @Override
    public String getPageList() {
        return "listaProcessoEletronico.jsf";
    }

    /**
     * With a task context whose form key is non-empty, this goes to startTaskNotAssignee. In every
     * other case it redirects to listaProcessoEletronico.jsf.
     */
    public void retornaAnterior() {

        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            if (taskBean.get().getFormKey() != null && !taskBean.get().getFormKey().isEmpty()) {
                this.startTaskNotAssignee(taskBean.get());
            } else {
                JsfUtils.redirect(this.getPageList());
            }
        } else {
            JsfUtils.redirect(this.getPageList());
        }
    }

    public String getNomeArquivo() {
        return this.nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    /**
     * Needs a selected item, since the cache is not filled without one. The supplier reads the
     * cached entity at streaming time. The download name is getNomeDocumento with .pdf appended.
     */
    public StreamedContent getDocumentoStreamedContent() {
        this.recarregaEntidadeArquivo();
        if (this.processoEletronicoItemArquivo.getDocumento() == null) {
            return null;
        } else {
            return DefaultStreamedContent.builder()
                                         .stream(() -> new ByteArrayInputStream(this.processoEletronicoItemArquivo.getDocumento()))
                                         .contentType(FileType.PDF.getContentType())
                                         .name(this.processoEletronicoItemArquivo.getNomeDocumento() + ".pdf")
                                         .build();
        }
    }

    /**
     * Without an id this does nothing. Otherwise it loads the process, makes it the screen entity
     * through consultEnviroment, and selects the first item of getListaProcessoEletronicoItem, or
     * null when the list is empty.
     */
    public void recarregaProcesso() {
        if (this.idEntity == null) {
            return;
        }
        ProcessoEletronicoEntity processoEletronico = this.getRepository()
                                                            .searchOneBy("id", idEntity);
        this.consultEnviroment(processoEletronico);
        this.processoEletronicoItem = processoEletronico.getListaProcessoEletronicoItem().stream().findFirst().orElse(null);

    }

    /**
     * Because && binds tighter than ||, this redirects when the form key is non-empty or no
     * context exists, and otherwise completes the context task. Called from retornaAnterior, the
     * form key is already non-empty, so that path always redirects.
     */
    private void startTaskNotAssignee(TaskBean task) {

        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (task.getFormKey() != null && !task.getFormKey().isEmpty() || !taskBean.isPresent()) {
            JsfUtils.redirect(this.adicionaParametrosTaskIdCallbackUrl(task));
        } else {
            BpmService.getInstance().complete(taskBean.get().getId());
        }
    }

    /**
     * Uses & when the form key already has a query, ? otherwise, then adds faces-redirect=true
     * unless faces-redirect= is already present. Example: form.jsf with id 42 becomes
     * form.jsf?taskId=42&faces-redirect=true, while form.jsf?x=1 becomes
     * form.jsf?x=1&taskId=42&faces-redirect=true.
     */
    private String adicionaParametrosTaskIdCallbackUrl(TaskBean task) {
        String separador = task.getFormKey().contains("?") ? "&" : "?";
        String retorno = task.getFormKey().concat(separador).concat("taskId=").concat(task.getId());
        if (!retorno.contains("faces-redirect=")) {
            retorno = retorno.concat(retorno.contains("?") ? "&" : "?").concat("faces-redirect=true");
        }
        return retorno;
    }

    /**
     * Looks up the file entity by the selected item's own id, so the two share a key. Skipping the
     * lookup when the ids already match avoids a query on each getter call during rendering.
     */
    private void recarregaEntidadeArquivo() {
        if (processoEletronicoItem == null) {
            return;
        }
        if (processoEletronicoItemArquivo == null || !processoEletronicoItemArquivo.getId().equals(processoEletronicoItem.getId())) {
            processoEletronicoItemArquivo = (ProcessoEletronicoItemArquivoEntity) ProcessoEletronicoItemArquivoRepository.getInstance().find(processoEletronicoItem.getId());
        }
    }

    /**
     * Returns the description last stored by the setter below.
     */
    public String getDescricaoDocumentoSelecionado () {
        return processoEletronicoItemNovo.getNomeDocumento();
    }

    /**
     * Sets both the draft's type and its document name from one description.
     * gravaAndamentoProcesso depends on the type set here.
     */
    public void setDescricaoDocumentoSelecionado (String descricaoDocumentoSelecionado) {
        ProcessoEletronicoType tipoProcessoEletronico = ProcessoEletronicoType.buscaPorDescricao(descricaoDocumentoSelecionado);
        processoEletronicoItemNovo.setTipo(tipoProcessoEletronico);
        processoEletronicoItemNovo.setNomeDocumento(descricaoDocumentoSelecionado);
    }

    public boolean isPermiteAdicionarAnexo() {
        return permiteAdicionarAnexo;
    }
}
