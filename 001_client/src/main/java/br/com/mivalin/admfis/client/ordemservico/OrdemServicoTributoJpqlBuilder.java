/*
 * JArch JPQL query builder bound to OrdemServicoTributoEntity. The private constructor makes
 * newInstance the only way to obtain one.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.api.ClientJpql;

public class OrdemServicoTributoJpqlBuilder
		extends
		ClientJpql<OrdemServicoTributoEntity> {

	private OrdemServicoTributoJpqlBuilder() {
		super(OrdemServicoTributoEntity.class);
	}

	public static OrdemServicoTributoJpqlBuilder newInstance() {
		return new OrdemServicoTributoJpqlBuilder();
	}

}
