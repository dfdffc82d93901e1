/*
 * A query builder fixed to ValorProprioEntity; the private constructor means instances come only
 * from newInstance.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorProprioJpqlBuilder extends ClientJpql<ValorProprioEntity> {

	private ValorProprioJpqlBuilder() {
		super(ValorProprioEntity.class);
	}

	public static ValorProprioJpqlBuilder newInstance() {
		return new ValorProprioJpqlBuilder();
	}
}
