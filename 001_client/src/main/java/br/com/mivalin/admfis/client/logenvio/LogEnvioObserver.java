/*
 * Listens for the JArch CRUD-load event for LogEnvioEntity and initializes the entity's lazy
 * collections before it is used.
 */
package br.com.mivalin.admfis.client.logenvio;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class LogEnvioObserver {

    /**
     * CDI may call private observer methods, so this method needs no public caller.
     */
    private void loadCrud(@Observes @JArchEventLoadCrud LogEnvioEntity entity) {
        JpaUtils.initializeCollectionLazy(entity);
    }

}
