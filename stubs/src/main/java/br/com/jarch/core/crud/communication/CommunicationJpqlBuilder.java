/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.jpa.api.ClientJpql;

public class CommunicationJpqlBuilder extends ClientJpql<CommunicationEntity> {

    private CommunicationJpqlBuilder() {
        super(CommunicationEntity.class);
    }

    public static CommunicationJpqlBuilder newInstance() {
        return new CommunicationJpqlBuilder();
    }
}
