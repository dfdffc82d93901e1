/*
 * Before any communication search runs, its "to" field, when present, is set to the current user's
 * id, so users only search messages addressed to them.
 */
package br.com.mivalin.admfis.client.comunicacaointerno;

import br.com.jarch.core.annotation.JArchEventSearchBefore;
import br.com.jarch.core.crud.communication.CommunicationSearch;
import br.com.jarch.core.model.UserInformation;

import javax.enterprise.event.Observes;

public class ComunicacaoSearchObserves {

    private void antesPesquisa(@Observes @JArchEventSearchBefore CommunicationSearch communicationSearch, UserInformation userInformation) {
        communicationSearch.getFieldSearch("to").ifPresent(sf -> sf.setValue(userInformation.get().getId()));
    }

}
