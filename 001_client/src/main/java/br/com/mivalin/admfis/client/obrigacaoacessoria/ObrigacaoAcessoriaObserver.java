/*
 * Reacts to the framework's CRUD-load event for ObrigacaoAcessoriaEntity by initializing the
 * entity's lazy collections, so they are populated once it is loaded.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class ObrigacaoAcessoriaObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud ObrigacaoAcessoriaEntity entidade) {
        JpaUtils.initializeCollectionLazy(entidade);
    }

}
