/*
 * Builds JPQL queries over ProrrogacaoEntity with ClientJpql's inherited operations; construction
 * goes only through newInstance.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProrrogacaoJpqlBuilder extends ClientJpql<ProrrogacaoEntity> {

	private ProrrogacaoJpqlBuilder() {
		super(ProrrogacaoEntity.class);
	}

	public static ProrrogacaoJpqlBuilder newInstance() {
		return new ProrrogacaoJpqlBuilder();
	}
	
	// Todos os métodos já estão na ClientJpql<ProrrogacaoEntity>
	
}
