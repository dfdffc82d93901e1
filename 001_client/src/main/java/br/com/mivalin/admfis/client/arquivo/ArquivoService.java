/*
 * Service layer for ArquivoEntity that inherits its behaviour from CrudService over
 * ArquivoRepository; getInstance fetches the CDI-managed bean for static callers that are outside
 * injection.
 */
package br.com.mivalin.admfis.client.arquivo;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ArquivoService extends CrudService<ArquivoEntity, ArquivoRepository> {

    public static ArquivoService getInstance() {
        return CDI.current().select(ArquivoService.class).get();
    }
}
