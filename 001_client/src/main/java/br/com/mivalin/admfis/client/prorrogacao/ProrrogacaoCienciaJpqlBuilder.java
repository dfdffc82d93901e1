/*
 * Builds JPQL queries over ProrrogacaoCienciaEntity with the inherited ClientJpql operations; the
 * private constructor leaves newInstance as the only way to get one.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ProrrogacaoCienciaJpqlBuilder extends ClientJpql<ProrrogacaoCienciaEntity> {

	private ProrrogacaoCienciaJpqlBuilder() {
		super(ProrrogacaoCienciaEntity.class);
	}

	public static ProrrogacaoCienciaJpqlBuilder newInstance() {
		return new ProrrogacaoCienciaJpqlBuilder();
	}
	
	// Todos os métodos já estão na ClientJpql<ProrrogacaoCienciaEntity>
	
}
