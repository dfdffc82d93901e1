/*
 * Service layer for SujeitoPassivoEntity over BaseService and its repository, with a static
 * getInstance resolving the bean from the current CDI container.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.BaseService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class SujeitoPassivoService extends BaseService<SujeitoPassivoEntity, SujeitoPassivoRepository> {

    public static SujeitoPassivoService getInstance() {
        return CDI.current().select(SujeitoPassivoService.class).get();
    }
}
