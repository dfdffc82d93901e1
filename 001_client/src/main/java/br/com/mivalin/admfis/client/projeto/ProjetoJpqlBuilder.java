/*
 * Query builder for ProjetoEntity; the private constructor makes newInstance the only way to get
 * one.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoJpqlBuilder extends ClientJpql<ProjetoEntity> {

	private ProjetoJpqlBuilder() {
		super(ProjetoEntity.class);
	}

	public static ProjetoJpqlBuilder newInstance() {
		return new ProjetoJpqlBuilder();
	}

}
