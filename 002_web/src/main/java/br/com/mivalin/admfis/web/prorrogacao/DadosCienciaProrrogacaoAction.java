/*
 * Backs the page where a prorrogacao's ciencia is recorded through either of two service calls,
 * the plain one or the auditor one. On creation it gives the prorrogacao a new
 * ProrrogacaoCienciaEntity stamped with the current time when it has none, and blocks the master
 * form when one already exists. An uploaded file is stored on that ciencia entity. Both adiciona
 * methods hand the whole prorrogacao to the service and then redirect to the list page.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoCienciaEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;

import java.time.LocalDateTime;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.persistence.Transient;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.file.UploadedFile;

@JArchViewScoped
public class DadosCienciaProrrogacaoAction extends CrudDataController<ProrrogacaoEntity, ProrrogacaoService, ProrrogacaoRepository> {

    /**
     * Kept only for the page; it is neither persisted nor serialized.
     */
    @Transient
    private transient UploadedFile uploadedFile;

    @PostConstruct
    private void init() {
        // A prorrogacao that already has a ciencia is shown read-only through the blocked master.
        if (getEntity().getProrrogacaoCiencia() == null) {
            ProrrogacaoCienciaEntity prorrogacaoCiencia = new ProrrogacaoCienciaEntity();
            prorrogacaoCiencia.setProrrogacao(getEntity());
            prorrogacaoCiencia.setDataHoraCiencia(LocalDateTime.now());
            getEntity().setProrrogacaoCiencia(prorrogacaoCiencia);
        } else {
            setBlockedMaster(true);
        }
    }

    /**
     * Inside a BPM task the user returns to the task list, otherwise to the ciencia list.
     */
    @Override
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaCienciaProrrogacao.jsf";
    }

    /**
     * Any exception from the service becomes a JSF error message, and no redirect happens.
     */
    public void adicionaCienciaProrrogacao() {
        try {
            getService().adicionaCiencia(getEntity());
            JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
        } catch (Exception e) {
            JsfUtils.addMessageError(e);
        }
    }

    /**
     * Same flow as adicionaCienciaProrrogacao, but it calls the auditor variant of the service.
     */
    public void adicionaCienciaProrrogacaoAuditor() {
        try {
            getService().adicionaCienciaAuditor(getEntity());
            JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
        } catch (Exception e) {
            JsfUtils.addMessageError(e);
        }
    }

    public Collection<CienciaType> getListaCiencias() {
        return CienciaType.getCollection();
    }

    /**
     * True when the page was opened through the dynamic action "adicionaCienciaProrrogacaoAuditor"
     * declared on ListaCienciaProrrogacaoAction.
     */
    public boolean isCienciaAuditor() {
        return getIdDynamicAction().equals("adicionaCienciaProrrogacaoAuditor");
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

    /**
     * Relies on the ciencia that init created or found, and copies the uploaded content and file
     * name onto it.
     */
    public void handleFileUpload(FileUploadEvent event) {
        setUploadedFile(event.getFile());
        getEntity().getProrrogacaoCiencia().setArquivo(event.getFile().getContent());
        getEntity().getProrrogacaoCiencia().setNomeArquivo(event.getFile().getFileName());
    }
}
