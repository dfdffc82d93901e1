package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

/**
 * Class to Observer entity {@link PapelTrabalhoArquivoEntity}
 *
 */
public class PapelTrabalhoArquivoObserver {

	/** Method to load in form crud. */
	private void loadCrud(@Observes @JArchEventLoadCrud PapelTrabalhoArquivoEntity papelTrabalhoArquivo) {
		// @formatter:off
		// Inicializações de lazies
		JpaUtils.initialize(papelTrabalhoArquivo.getArquivo());
		// @formatter:on
	}

}
