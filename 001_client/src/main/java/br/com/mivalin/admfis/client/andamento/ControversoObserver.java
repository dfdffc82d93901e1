/*
 * For each CDI event qualified JArchEventLoadCrud carrying a ControversoEntity, calls
 * JpaUtils.initializeCollectionLazy on that entity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class ControversoObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud ControversoEntity entity) {
        JpaUtils.initializeCollectionLazy( entity );
    }

}
