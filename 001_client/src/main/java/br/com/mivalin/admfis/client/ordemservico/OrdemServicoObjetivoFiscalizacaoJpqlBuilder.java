/*
 * JPQL query builder typed to OrdemServicoObjetivoFiscalizacaoEntity, built on jarch's ClientJpql.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoObjetivoFiscalizacaoJpqlBuilder extends ClientJpql<OrdemServicoObjetivoFiscalizacaoEntity> {

	/**
	 * The constructor is private, so callers must get a fresh builder from newInstance.
	 */
	private OrdemServicoObjetivoFiscalizacaoJpqlBuilder() {
		super(OrdemServicoObjetivoFiscalizacaoEntity.class);
	}

	public static OrdemServicoObjetivoFiscalizacaoJpqlBuilder newInstance() {
		return new OrdemServicoObjetivoFiscalizacaoJpqlBuilder();
	}

}
