/*
 * Listens for the load-CRUD event carrying this entity and asks JpaUtils to initialize its lazy
 * collections. CDI allows private observer methods.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class PontuacaoNivelFaseObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud final PontuacaoNivelFaseEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);
    }
}
