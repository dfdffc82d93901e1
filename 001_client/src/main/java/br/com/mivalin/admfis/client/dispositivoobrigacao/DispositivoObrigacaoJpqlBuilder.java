/*
 * Query builder bound to DispositivoObrigacaoEntity. The private constructor makes newInstance the
 * only way to get one, and it returns a fresh builder on each call.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DispositivoObrigacaoJpqlBuilder extends ClientJpql<DispositivoObrigacaoEntity> {

	private DispositivoObrigacaoJpqlBuilder() {

		super(DispositivoObrigacaoEntity.class);
	}

	public static DispositivoObrigacaoJpqlBuilder newInstance() {

		return new DispositivoObrigacaoJpqlBuilder();
	}

}
