/*
 * Query builder bound to ProjetoObjetivoFiscalizacaoEntity; the constructor is private, so callers
 * obtain a fresh builder for each query through newInstance.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProjetoObjetivoFiscalizacaoJpqlBuilder extends ClientJpql<ProjetoObjetivoFiscalizacaoEntity> {

	private ProjetoObjetivoFiscalizacaoJpqlBuilder() {
		super(ProjetoObjetivoFiscalizacaoEntity.class);
	}

	public static ProjetoObjetivoFiscalizacaoJpqlBuilder newInstance() {
		return new ProjetoObjetivoFiscalizacaoJpqlBuilder();
	}

}
