/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

/** Grava e altera (arquiva) as mensagens internas. */
@JArchService
public class CommunicationService extends CrudService<CommunicationEntity, CommunicationRepository> {

    private static final long serialVersionUID = 1L;

    public static CommunicationService getInstance() {
        return CDI.current().select(CommunicationService.class).get();
    }
}
