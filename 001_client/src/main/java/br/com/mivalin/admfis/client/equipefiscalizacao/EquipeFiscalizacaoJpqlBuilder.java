/*
 * Query builder bound to the team entity; only newInstance creates one, a new builder per call.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class EquipeFiscalizacaoJpqlBuilder extends ClientJpql<EquipeFiscalizacaoEntity> {

	private EquipeFiscalizacaoJpqlBuilder() {
		super(EquipeFiscalizacaoEntity.class);
	}
	
	public static EquipeFiscalizacaoJpqlBuilder newInstance() {
		return new EquipeFiscalizacaoJpqlBuilder();
	}
}
