/*
 * CRUD service for RoteiroTributoEntity backed by RoteiroTributoRepository. getInstance fetches
 * the bean through CDI and needs a running container.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class RoteiroTributoService extends CrudService<RoteiroTributoEntity, RoteiroTributoRepository> {

    public static RoteiroTributoService getInstance() {
        return CDI.current().select(RoteiroTributoService.class).get();
    }
}
