/*
 * Query builder fixed to ProjetoDocumentoEntity; the private constructor forces creation through
 * newInstance, one new builder per call.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoDocumentoJpqlBuilder extends ClientJpql<ProjetoDocumentoEntity> {

	private ProjetoDocumentoJpqlBuilder() {
		super(ProjetoDocumentoEntity.class);
	}

	public static ProjetoDocumentoJpqlBuilder newInstance() {
		return new ProjetoDocumentoJpqlBuilder();
	}

}
