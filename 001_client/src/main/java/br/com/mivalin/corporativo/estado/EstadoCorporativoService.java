/*
 * CRUD service for states over EstadoCorporativoRepository; getInstance resolves it from the CDI
 * container and fails if no single bean matches.
 */
package br.com.mivalin.corporativo.estado;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class EstadoCorporativoService extends CrudService<EstadoCorporativoEntity, EstadoCorporativoRepository> {

    public static EstadoCorporativoService getInstance() {
        return CDI.current().select(EstadoCorporativoService.class).get();
    }
}
