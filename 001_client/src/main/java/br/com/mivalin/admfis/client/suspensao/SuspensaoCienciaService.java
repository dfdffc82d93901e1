/*
 * CRUD service for acknowledgement records backed by SuspensaoCienciaRepository; getInstance looks
 * the service bean up through the current CDI container.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

public class SuspensaoCienciaService extends CrudService<SuspensaoCienciaEntity, SuspensaoCienciaRepository> {

    public static SuspensaoCienciaService getInstance() {
        return CDI.current().select(SuspensaoCienciaService.class).get();
    }

}
