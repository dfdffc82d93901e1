package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

/**
 * Classe de observadores de eventos do CDI.
 */
public class AuditorObserver {

    /**
     * Observador de evento de carga do CRUD de Auditor, inicializando as coleções lazy.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud AuditorEntity entidade) {
        // Lets screens read listaOrdemServico, for example for the open-order count, without a
        // further load.
        JpaUtils.initializeCollectionLazy(entidade);
    }
}
