/*
 * JPQL builder bound to RoteiroDocumentoEntity. The private constructor makes newInstance, which
 * returns a fresh builder on each call, the only way to get one.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.jarch.core.jpa.api.ClientJpql;

public class RoteiroDocumentoJpqlBuilder extends ClientJpql<RoteiroDocumentoEntity> {

	private RoteiroDocumentoJpqlBuilder() {
		super(RoteiroDocumentoEntity.class);
	}

	public static RoteiroDocumentoJpqlBuilder newInstance() {
		return new RoteiroDocumentoJpqlBuilder();
	}
}
