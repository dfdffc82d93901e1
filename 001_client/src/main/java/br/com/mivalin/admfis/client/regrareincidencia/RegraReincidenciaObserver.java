/*
 * Reacts to CDI events on recidivism rules. When a rule is loaded for editing, its lazy
 * collections get initialized. On insert or change, the rule is rejected unless its items'
 * quantidades reach exactly the item count.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.util.Comparator;

import javax.enterprise.event.Observes;

public class RegraReincidenciaObserver {

    /**
     * Loads the lazy item set while a session is still open, so the edit screen can read it.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud final RegraReincidenciaEntity entidade) {
        JpaUtils.initializeCollectionLazy(entidade);
    }

    /**
     * Example: quantidades 1, 2, 3 give max 3 and size 3, which passes; 1, 3 give max 3 and size
     * 2, which throws. An empty set passes because 0 equals 0.
     */
    private void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange final RegraReincidenciaEntity entidade) {
        if (entidade.getListaRegraReincidenciaItem() == null)
            return;

        // A null quantidade in any item makes the int comparator throw NullPointerException.
        final Integer maxQuantidadeReincidencia = entidade
                .getListaRegraReincidenciaItem()
                .stream()
                .map(RegraReincidenciaItemEntity::getQuantidade)
                .max(Comparator.comparingInt(Integer::intValue))
                .orElse(0);

        final int qtd = entidade.getListaRegraReincidenciaItem().size();
        if (!maxQuantidadeReincidencia.equals(qtd)) {
            throw new ValidationException(BundleUtils.messageBundle("message.regraReincidenciaItemContemJanela"));
        }
    }

}
