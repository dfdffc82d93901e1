package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Classe para criar código JPQL de {@link PapelTrabalhoEntity}.
 */
public class PapelTrabalhoJpqlBuilder extends ClientJpql<PapelTrabalhoEntity> {
	/**
	 * The constructor is private, so newInstance is the only way to obtain a builder for
	 * PapelTrabalhoEntity.
	 */
	private PapelTrabalhoJpqlBuilder() {
		super(PapelTrabalhoEntity.class);
	}

	public static PapelTrabalhoJpqlBuilder newInstance() {
		return new PapelTrabalhoJpqlBuilder();
	}
}
