/*
 * List controller for penalty devices that adds a spreadsheet import to the inherited list
 * behaviour. The upload handler passes the uploaded file's name and bytes to the service's
 * importaExcel. It then reports success in a header message, or an error message that leads to the
 * batch log.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeRepository;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.util.LogUtils;

import org.primefaces.event.FileUploadEvent;

@JArchViewScoped
public class ListaDispositivoPenalidadeAction extends CrudListController<DispositivoPenalidadeEntity,
        DispositivoPenalidadeService, DispositivoPenalidadeRepository> {

    @Override
    public String getPageData() {
        return "dadosDispositivoPenalidade.jsf";
    }

    public void handleFileUpload(FileUploadEvent event) {
        try {
            // Any exception from reading the upload or from importing falls into the catch below,
            // so the success message is shown only after importaExcel returns normally.
            getService().importaExcel(event.getFile().getFileName(), event.getFile().getContent());
            JavaScriptUtils.showMessageHeaderSuccess(BundleUtils.messageBundle("label.importacaoExcel"),
                                                     BundleUtils.messageBundle("message.importacaoConcluidaSucesso"));
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the upload request itself completes;
            // the error message points the user to the batch log list filtered with
            // lastExecution=S.
            LogUtils.generate(ex);
            JavaScriptUtils.showMessageBodyErrorRedirect("../batch/logList.jsf?lastExecution=S",
                                                         BundleUtils.messageBundle("label.importacaoExcel"),
                                                         BundleUtils.messageBundle("message.ocorreuErroImprevistoNaImportacaoPlanilhaExcel"));
        }
    }
}
