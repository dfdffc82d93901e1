/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import br.com.jarch.core.crud.communication.Message;
import br.com.jarch.core.crud.communication.Messages;

import java.net.URI;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.inject.Instance;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;

/**
 * As mensagens internas do usuario logado no cabecalho do template: as {@link Messages} que a aplicacao produz (uma
 * consulta por requisicao) e o endereco que cada titulo abre.
 */
@Named
@RequestScoped
public class MessagesController {

    private static final String PAGE_LIST = "../communication/communicationList.jsf";

    @Inject
    private Instance<Messages> producer;

    private Messages messages;

    public Messages getMessages() {
        if (messages == null) {
            messages = producer.get();
        }
        return messages;
    }

    /**
     * O link da mensagem, senao a lista das mensagens restrita ao tipo e codigo dela. Os links sao relativos a uma
     * pagina de uma pasta da aplicacao ("../pasta/pagina.jsf"): resolvidos a partir do contexto, valem em qualquer pagina.
     */
    public String url(Message message) {
        String link = message.getLink();
        if (link == null || link.isBlank()) {
            link = PAGE_LIST + (message.getType() == null || message.getCode() == null ? ""
                : "?type=" + message.getType() + "&code=" + message.getCode());
        }
        String context = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
        return URI.create(context + "/pasta/").resolve(link).toString();
    }
}
