/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

public final class MessageBuilder {

    private final Message message = new Message();

    private MessageBuilder() {
    }

    public static MessageBuilder newInstance() {
        return new MessageBuilder();
    }

    public MessageBuilder id(Long id) {
        message.id = id;
        return this;
    }

    public MessageBuilder type(Integer type) {
        message.type = type;
        return this;
    }

    public MessageBuilder code(Long code) {
        message.code = code;
        return this;
    }

    public MessageBuilder title(String title) {
        message.title = title;
        return this;
    }

    public MessageBuilder body(String body) {
        message.body = body;
        return this;
    }

    public MessageBuilder from(Long from) {
        message.from = from;
        return this;
    }

    public MessageBuilder to(Long to) {
        message.to = to;
        return this;
    }

    public MessageBuilder link(String link) {
        message.link = link;
        return this;
    }

    public Message build() {
        if (message.to == null) {
            throw new IllegalStateException("Mensagem sem destinatario");
        }
        return message;
    }
}
