/*
 * Query builder bound to ProjetoSujeitoPassivoEntity. The private constructor makes newInstance
 * the only way to get one, and each call returns a new builder.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoSujeitoPassivoJpqlBuilder extends ClientJpql<ProjetoSujeitoPassivoEntity> {
	
	private ProjetoSujeitoPassivoJpqlBuilder() {
		super(ProjetoSujeitoPassivoEntity.class);
	}

	public static ProjetoSujeitoPassivoJpqlBuilder newInstance() {
		return new ProjetoSujeitoPassivoJpqlBuilder();
	}
}
