/*
 * List controller for document entities on the generic CrudListController, adding only the name of
 * the form page, the counterpart of DadosDocumentoAction.getPageList.
 */
package br.com.mivalin.admfis.web.documento;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.documento.DocumentoRepository;
import br.com.mivalin.admfis.client.documento.DocumentoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaDocumentoAction extends CrudListController<DocumentoEntity, DocumentoService, DocumentoRepository> {

    @Override
    public String getPageData() {
        return "dadosDocumento.jsf";
    }
}
