/*
 * Exposes CRUD service operations for document entities, backed by the document repository and
 * inherited from the framework base class.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class OrdemServicoDocumentoService extends CrudService<OrdemServicoDocumentoEntity, OrdemServicoDocumentoRepository> {

    /**
     * Looks up the service bean from the current CDI container on each call.
     */
    public static OrdemServicoDocumentoService getInstance() {
        return CDI.current().select(OrdemServicoDocumentoService.class).get();
    }

}
