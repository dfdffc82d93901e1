/*
 * Query builder typed to AndamentoValorProprioEntity; the private constructor forces creation
 * through newInstance, which returns a fresh builder on each call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoValorProprioJpqlBuilder extends ClientJpql<AndamentoValorProprioEntity> {

	private AndamentoValorProprioJpqlBuilder() {
		super(AndamentoValorProprioEntity.class);
	}

	public static AndamentoValorProprioJpqlBuilder newInstance() {
		return new AndamentoValorProprioJpqlBuilder();
	}
}
