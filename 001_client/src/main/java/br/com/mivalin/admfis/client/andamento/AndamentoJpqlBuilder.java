/*
 * Query builder bound to AndamentoEntity, created only through newInstance because its constructor
 * is private.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoJpqlBuilder
		extends ClientJpql<AndamentoEntity> {

	private AndamentoJpqlBuilder() {
		super(AndamentoEntity.class);
	}

	public static AndamentoJpqlBuilder newInstance() {
		return new AndamentoJpqlBuilder();
	}

}
