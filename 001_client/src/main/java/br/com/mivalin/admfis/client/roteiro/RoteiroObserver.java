/*
 * Listens for JArch CRUD-load events carrying a RoteiroEntity and initializes its lazy
 * collections, such as the two child sets.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class RoteiroObserver {

	private void loadCrud(@Observes @JArchEventLoadCrud RoteiroEntity entidade) {
		JpaUtils.initializeCollectionLazy(entidade);
	}
}
