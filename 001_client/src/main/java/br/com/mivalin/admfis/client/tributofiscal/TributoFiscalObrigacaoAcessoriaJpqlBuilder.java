/*
 * JPQL query builder typed to the link entity. The private constructor fixes the entity class, so
 * builders are obtained only through newInstance, which returns a new one on each call.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Classe que encapsula as consultas do Repository JPQL
 */
public class TributoFiscalObrigacaoAcessoriaJpqlBuilder extends ClientJpql<TributoFiscalObrigacaoAcessoriaEntity> {

	private TributoFiscalObrigacaoAcessoriaJpqlBuilder() {
		super(TributoFiscalObrigacaoAcessoriaEntity.class);
	}

	public static TributoFiscalObrigacaoAcessoriaJpqlBuilder newInstance() {
		return new TributoFiscalObrigacaoAcessoriaJpqlBuilder();
	}

}
