/*
 * Query builder typed to AndamentoValorRetidoEntity; the private constructor forces use of
 * newInstance, which returns a fresh builder on each call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoValorRetidoJpqlBuilder extends ClientJpql<AndamentoValorRetidoEntity> {

	private AndamentoValorRetidoJpqlBuilder() {
		super(AndamentoValorRetidoEntity.class);
	}

	public static AndamentoValorRetidoJpqlBuilder newInstance() {
		return new AndamentoValorRetidoJpqlBuilder();
	}
}
