/*
 * CDI observer that recalculates an activity line's values whenever the framework fires its
 * combined insert/change validation event.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchEventValidInsertChange;

import javax.enterprise.event.Observes;

public class ValorProprioAtividadeRecalculaAntesGravacao {

    private void recalculaAntesGravacao(@Observes @JArchEventValidInsertChange ValorProprioAtividadeEntity valorProprioAtividade) {
        valorProprioAtividade.recalculaValores();
    }
}
