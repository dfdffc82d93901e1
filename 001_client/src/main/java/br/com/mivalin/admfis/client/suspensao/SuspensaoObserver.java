/*
 * Forces the lazy collections of a suspension and of its order to load whenever a JArch load-crud
 * event fires for that suspension.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class SuspensaoObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud SuspensaoEntity suspensao) {
        JpaUtils.initializeCollectionLazy(suspensao);
        JpaUtils.initializeCollectionLazy(suspensao.getOrdemServico());
    }
}
