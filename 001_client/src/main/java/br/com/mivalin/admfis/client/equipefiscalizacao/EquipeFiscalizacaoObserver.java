/*
 * Listens for the framework's load-CRUD event on a team and initializes the entity's lazy
 * collections before the entity is used.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class EquipeFiscalizacaoObserver {
	
	private void loadCrud (@Observes @JArchEventLoadCrud EquipeFiscalizacaoEntity entidade){
		JpaUtils.initializeCollectionLazy(entidade);
	}
}
