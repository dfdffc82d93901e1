/*
 * JPQL builder bound to TributoFiscalTributoEntity on the ClientJpql base. The private constructor
 * means every query starts from newInstance().
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.jpa.api.ClientJpql;

public class TributoFiscalTributoJpqlBuilder extends ClientJpql<TributoFiscalTributoEntity> {

	private TributoFiscalTributoJpqlBuilder() {
		super(TributoFiscalTributoEntity.class);
	}

	public static TributoFiscalTributoJpqlBuilder newInstance() {
		return new TributoFiscalTributoJpqlBuilder();
	}
}
