/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Mensagens internas do usuario logado (as ultimas nao arquivadas). */
public class Messages implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Message> list = new ArrayList<>();

    public void add(Message message) {
        list.add(message);
    }

    public List<Message> getList() {
        return list;
    }

    public int getQuantity() {
        return list.size();
    }
}
