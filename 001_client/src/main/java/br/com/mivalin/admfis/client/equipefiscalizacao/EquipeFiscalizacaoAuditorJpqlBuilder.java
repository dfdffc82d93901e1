/*
 * Query builder bound to the team-auditor entity; the private constructor leaves newInstance as
 * the only entry point, returning a fresh builder each call.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class EquipeFiscalizacaoAuditorJpqlBuilder extends ClientJpql<EquipeFiscalizacaoAuditorEntity> {

	private EquipeFiscalizacaoAuditorJpqlBuilder() {
		super(EquipeFiscalizacaoAuditorEntity.class);
	}
	
	public static EquipeFiscalizacaoAuditorJpqlBuilder newInstance() {
		return new EquipeFiscalizacaoAuditorJpqlBuilder();
	}
}
