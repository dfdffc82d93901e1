/*
 * Instances come only from newInstance because the constructor is private; each call returns a
 * fresh builder bound to the entity class.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.jpa.api.ClientJpql;

/**
 * Classe para criar código JPQL de {@link PapelTrabalhoArquivoEntity}.
 */
public class PapelTrabalhoArquivoJpqlBuilder extends ClientJpql<PapelTrabalhoArquivoEntity> {
	private PapelTrabalhoArquivoJpqlBuilder() {
		super(PapelTrabalhoArquivoEntity.class);
	}

	public static PapelTrabalhoArquivoJpqlBuilder newInstance() {
		return new PapelTrabalhoArquivoJpqlBuilder();
	}
}
