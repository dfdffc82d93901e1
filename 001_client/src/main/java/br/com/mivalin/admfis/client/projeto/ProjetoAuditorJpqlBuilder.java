/*
 * Query builder fixed to ProjetoAuditorEntity; the private constructor makes newInstance the only
 * way in, giving a fresh builder per call.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoAuditorJpqlBuilder extends ClientJpql<ProjetoAuditorEntity> {

	private ProjetoAuditorJpqlBuilder() {
		super(ProjetoAuditorEntity.class);
	}

	public static ProjetoAuditorJpqlBuilder newInstance() {
		return new ProjetoAuditorJpqlBuilder();
	}

}
