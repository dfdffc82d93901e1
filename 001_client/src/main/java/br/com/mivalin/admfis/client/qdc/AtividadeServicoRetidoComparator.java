/*
 * Orders ValorRetidoAtividadeEntity values so that entries with an atividade come first, sorted by
 * it, and the rest follow by servico, with a null servico last. Two entries lacking both reach the
 * final compareTo and throw NullPointerException.
 */
package br.com.mivalin.admfis.client.qdc;

import java.io.Serializable;
import java.util.Comparator;

public class AtividadeServicoRetidoComparator implements Comparator<ValorRetidoAtividadeEntity>, Serializable {

    @Override
    public int compare(ValorRetidoAtividadeEntity o1, ValorRetidoAtividadeEntity o2) {

        if (o1.getAtividade() != null && o2.getAtividade() == null) {
            return -1;
        }
        if (o1.getAtividade() == null && o2.getAtividade() != null) {
            return 1;
        }
        if (o1.getAtividade() != null && o2.getAtividade() != null) {
            return o1.getAtividade().compareTo(o2.getAtividade());
        }
        if (o1.getServico() != null && o2.getServico() == null) {
            return -1;
        }
        if (o1.getServico() == null && o2.getServico() != null) {
            return 1;
        }
        return o1.getServico().compareTo(o2.getServico());
    }
}
