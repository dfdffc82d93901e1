/*
 * Query builder bound to ValorSociedadeProfissionalEntity. The private constructor forces creation
 * through newInstance, which returns a new, unshared builder on each call.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.jpa.api.ClientJpql;

public class ValorSociedadeProfissionalJpqlBuilder extends ClientJpql<ValorSociedadeProfissionalEntity> {

	private ValorSociedadeProfissionalJpqlBuilder() {
		super(ValorSociedadeProfissionalEntity.class);
	}

	public static ValorSociedadeProfissionalJpqlBuilder newInstance() {
        return new ValorSociedadeProfissionalJpqlBuilder();
    }
	
}
