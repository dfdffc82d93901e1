/*
 * View-scoped BaseFilterSelectController typed to document entities, with no members of its own.
 */
package br.com.mivalin.admfis.web.documento;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class DocumentoFilterSelectAction extends BaseFilterSelectController<DocumentoEntity> {

}
