/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import java.io.Serializable;

/** Mensagem interna entre usuarios, montada pelo {@link MessageBuilder}. */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    Long id;
    Integer type;
    Long code;
    String title;
    String body;
    Long from;
    Long to;
    String link;

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Long getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Long getFrom() {
        return from;
    }

    public Long getTo() {
        return to;
    }

    public String getLink() {
        return link;
    }
}
