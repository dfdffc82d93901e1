/*
 * JPQL builder bound to this entity; the private constructor fixes the entity class, so instances
 * come only from newInstance, a fresh builder per call.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.jpa.api.ClientJpql;

public class AndamentoValorSociedadeProfissionalJpqlBuilder
		extends ClientJpql<AndamentoValorSociedadeProfissionalEntity> {
	
	private AndamentoValorSociedadeProfissionalJpqlBuilder() {
		super(AndamentoValorSociedadeProfissionalEntity.class);
	}
	
	public static AndamentoValorSociedadeProfissionalJpqlBuilder newInstance() {
		return new AndamentoValorSociedadeProfissionalJpqlBuilder();
	}

}
