/*
 * Produces the message list shown to the logged-in user. It reads the 50 newest communications, by
 * descending id, that are addressed to that user and not filed. Only master users also see API
 * error messages. Each row is copied into a Messages object built with MessageBuilder.
 */
package br.com.mivalin.admfis.client.comunicacaointerno;

import br.com.mivalin.core.acesso.UsuarioTO;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationEntity_;
import br.com.jarch.core.crud.communication.CommunicationJpqlBuilder;
import br.com.jarch.core.crud.communication.MessageBuilder;
import br.com.jarch.core.crud.communication.Messages;
import br.com.jarch.core.model.UserInformation;

import java.util.Collection;

import javax.enterprise.inject.Produces;

public class ComunicacaoProduces {

    @Produces
    public Messages mensagens(UserInformation userInformation) {
        Messages messages = new Messages();

        // Without a logged-in user an empty container is returned rather than null, so injection
        // points always receive an object.
        if (userInformation.isNotExists()) {
            return messages;
        }

        Long idUsuario = UserInformation.getInstance().get().getId();
        // The user data is read as UsuarioTO to obtain the master flag that shapes the filter
        // below.
        boolean master = UserInformation.getInstance().get(UsuarioTO.class).isMaster();

        // Master users also receive API error messages; other users never see them
        Collection<CommunicationEntity> lista = CommunicationJpqlBuilder.newInstance()
                .setMaxResults(50)
                .select(CommunicationEntity_.id, CommunicationEntity_.type, CommunicationEntity_.code,
                        CommunicationEntity_.title, CommunicationEntity_.body, CommunicationEntity_.from, CommunicationEntity_.to,
                        CommunicationEntity_.link)
                .orderByDesc(CommunicationEntity_.id)
                .where()
                    .openParenthesis()
                        .equalsTo(CommunicationEntity_.to, idUsuario)
                        .or(master)
                            .equalsTo(master, CommunicationEntity_.type, ComunicacaoMensagemType.ERRO_CHAMADA_API.getCodigo())
                        .and(!master)
                            .notEqualsTo(!master, CommunicationEntity_.type, ComunicacaoMensagemType.ERRO_CHAMADA_API.getCodigo())
                    .closeParenthesis()
                .and().equalsTo(CommunicationEntity_.filed, false)
                .collect().list();

        // Only the selected columns were loaded, and each is copied field by field into a new
        // message.
        lista.forEach(e -> messages.add(MessageBuilder.newInstance()
                .id(e.getId())
                .type(e.getType())
                .code(e.getCode())
                .title(e.getTitle())
                .body(e.getBody())
                .from(e.getFrom())
                .to(e.getTo())
                .link(e.getLink())
                .build()));

        return messages;
    }

}
