/*
 * CRUD service for DocumentoEntity backed by DocumentoRepository. getInstance looks the bean up
 * through the current CDI container for code that cannot use injection.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class DocumentoService extends CrudService<DocumentoEntity, DocumentoRepository> {

    public static DocumentoService getInstance() {
        return CDI.current().select(DocumentoService.class).get();
    }
}
