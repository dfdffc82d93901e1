/*
 * Query builder fixed to ProjetoTributoEntity; only newInstance can create one, and it returns a
 * new builder per call.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoTributoJpqlBuilder extends ClientJpql<ProjetoTributoEntity> {
	
	private ProjetoTributoJpqlBuilder() {
		super(ProjetoTributoEntity.class);
	}

	public static ProjetoTributoJpqlBuilder newInstance() {
		return new ProjetoTributoJpqlBuilder();
	}
}
