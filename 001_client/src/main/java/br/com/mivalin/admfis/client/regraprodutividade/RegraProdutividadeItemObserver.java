/*
 * CDI observers that react to framework events for a single rule item. On a load-crud event, they
 * initialize the item's lazy collections. On entity creation, they force manual assessment. During
 * delete validation, they abort the deletion of automatic items.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidDelete;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class RegraProdutividadeItemObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud RegraProdutividadeItemEntity entidade) {
        JpaUtils.initializeCollectionLazy(entidade);
    }

    //Item criado pelo usuario e sempre de apuracao manual
    private void apuracaoManual(@Observes @JArchEventCreateEntity RegraProdutividadeItemEntity entidade) {
        entidade.setApuracao(ApuracaoProdutividadeType.MANUAL);
    }

    private void evitaExclusaoAtividadeAutomatica(@Observes @JArchEventValidDelete RegraProdutividadeItemEntity entidade) {
        // Throwing ValidationException here stops the delete, and the localized bundle message
        // becomes the error reported to the caller.
        if (entidade.isAtividadeAutomatica()) {
            throw new ValidationException(BundleUtils.messageBundle("message.atividadeAutomaticaNaoPodeExcluir"));
        }
    }

}
