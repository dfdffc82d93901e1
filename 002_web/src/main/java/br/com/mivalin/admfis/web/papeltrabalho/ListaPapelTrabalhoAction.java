/*
 * List controller for PapelTrabalhoArquivoEntity, with getPageData returning
 * "dadosPapelTrabalho.jsf". Its one extra action loads the entity behind a list row by id and
 * writes its bytes to a temporary file. It then streams that file under the stored name with the
 * DOC content type, and any failure becomes a ValidationException carrying a bundle message.
 */
package br.com.mivalin.admfis.web.papeltrabalho;

import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoEntity;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoRepository;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoService;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoList;
import br.com.jarch.core.annotation.JArchDynamicDownload;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.SerializableSupplier;

@JArchViewScoped
public class ListaPapelTrabalhoAction extends CrudListController<PapelTrabalhoArquivoEntity, PapelTrabalhoArquivoService
        , PapelTrabalhoArquivoRepository> {

    public String getPageData() {
        return "dadosPapelTrabalho.jsf";
    }


    /**
     * The annotation attributes give the action id "baixar", the label bundle key and the icon
     * class.
     */
    @JArchDynamicDownload(id = "baixar",
            labelMenu = "label.baixar",
            icon = "ui-icon-document-b")
    public StreamedContent baixaDocumento(PapelTrabalhoList papelTrabalhoList) {
        try {
            PapelTrabalhoArquivoEntity entity = getRepository().find(papelTrabalhoList.getId());
            // The stored file name becomes the temp-file prefix; a prefix shorter than three
            // characters makes createTempFile throw IllegalArgumentException, which the catch
            // below turns into the download error.
            File fileDoc = File.createTempFile(entity.getNomeArquivo(), ".DOCX");
            FileUtils.save(fileDoc, entity.getArquivo());
            FileInputStream arquivo = new FileInputStream(fileDoc);
            return DefaultStreamedContent.builder()
                    .stream((Serializable & SerializableSupplier<InputStream>) () -> arquivo)
                    .contentType(FileType.DOC.getContentType())
                    .name(entity.getNomeArquivo())
                    .build();
        } catch (Exception ex) {
            // Lookup, temp-file and write failures all surface as this single bundle message,
            // without the original exception.
            throw new ValidationException(BundleUtils.messageBundle("message.erroDownloadArquivo"));
        }
    }

}
