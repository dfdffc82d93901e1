/*
 * Backs the data form for PapelTrabalhoArquivoEntity. The inherited CRUD controller supplies the
 * entity, upload handling copies the uploaded bytes onto it, and getPageList returns
 * "listaPapelTrabalho.jsf".
 */
package br.com.mivalin.admfis.web.papeltrabalho;

import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoRepository;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.file.UploadedFile;

@JArchViewScoped
public class DadosPapelTrabalhoAction extends CrudDataController<PapelTrabalhoArquivoEntity
        , PapelTrabalhoArquivoService, PapelTrabalhoArquivoRepository> {

    /**
     * Transient, so the upload is not serialized with the view-scoped bean.
     */
    private transient UploadedFile uploadedFile;

    public String getPageList() {
        return "listaPapelTrabalho.jsf";
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    /**
     * Setting the upload also copies its content into the current entity, but not its file name.
     */
    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
        getEntity().setArquivo(uploadedFile.getContent());
    }

    /**
     * Unlike the setter, the listener records both the bytes and the original file name.
     */
    public void fileUploadListener(FileUploadEvent event) {
        getEntity().setArquivo(event.getFile().getContent());
        getEntity().setNomeArquivo(event.getFile().getFileName());
    }

}
