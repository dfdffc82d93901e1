/*
 * Query builder bound to ValorRetidoEntity. The constructor is private, so each caller gets a
 * fresh builder through newInstance.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorRetidoJpqlBuilder extends ClientJpql<ValorRetidoEntity> {

	private ValorRetidoJpqlBuilder() {
		super(ValorRetidoEntity.class);
	}

	public static ValorRetidoJpqlBuilder newInstance() {
        return new ValorRetidoJpqlBuilder();
    }
	
}
