package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Classe que encapsula as consultas do Repository JPQL
 */
public class TributoFiscalJpqlBuilder extends ClientJpql<TributoFiscalEntity> {

	/**
	 * Private, so instances come only from newInstance, each bound to TributoFiscalEntity.
	 */
	private TributoFiscalJpqlBuilder() {
		super(TributoFiscalEntity.class);
	}

	public static TributoFiscalJpqlBuilder newInstance() {
		return new TributoFiscalJpqlBuilder();
	}

}
