/*
 * Query builder bound to AndamentoDocumentoEntity; because the constructor is private, callers get
 * a fresh instance through newInstance.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoDocumentoJpqlBuilder
		extends ClientJpql<AndamentoDocumentoEntity> {

	/**
	 * Fixes the entity class for every query this builder produces.
	 */
	private AndamentoDocumentoJpqlBuilder() {
		super(AndamentoDocumentoEntity.class);
	}

	public static AndamentoDocumentoJpqlBuilder newInstance() {
		return new AndamentoDocumentoJpqlBuilder();
	}

}
