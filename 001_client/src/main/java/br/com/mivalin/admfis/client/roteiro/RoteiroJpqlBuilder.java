/*
 * JPQL builder bound to RoteiroEntity; only newInstance can create one, and it returns a fresh
 * builder on each call.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.jpa.api.ClientJpql;

public class RoteiroJpqlBuilder extends ClientJpql<RoteiroEntity> {

	private RoteiroJpqlBuilder() {
		super(RoteiroEntity.class);
	}

	public static RoteiroJpqlBuilder newInstance() {
		return new RoteiroJpqlBuilder();
	}
}
