/*
 * Dependent-scoped CrudDataDetail for document entities, placed in the penalty-device package; it
 * declares no members.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class DocumentoDataDetail extends CrudDataDetail<DocumentoEntity> {

}
