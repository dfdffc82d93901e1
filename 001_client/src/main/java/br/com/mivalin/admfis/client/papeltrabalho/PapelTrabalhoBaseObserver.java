/*
 * Validation run on insert or change of a papel de trabalho entity. An active record is rejected
 * when the PapelTrabalhoEntity repository already holds another active record of the same tipo.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.event.Observes;

/**
 * Class to Observer entity {@link PapelTrabalhoBaseEntity}
 *
 */
public class PapelTrabalhoBaseObserver {

	/** Method to validation. */
	private void valida(@Observes @JArchEventInsertChange PapelTrabalhoBaseEntity papelTrabalho) {

		// Inactive records skip the check, so a type may have any number of inactive records.
		if (!papelTrabalho.isAtivo()) {
			return;
		}

		// A record does not clash with itself because matches with its own id are excluded. For
		// example, re-saving active id 7 with tipo X fails only if another id with tipo X is
		// active. A new record with a null id is compared against every active record.
		if (PapelTrabalhoRepository.getInstance()
				.searchAllBy("tipo", papelTrabalho.getTipo())
				.stream()
				.anyMatch(d -> d.isAtivo() && !d.getId().equals(papelTrabalho.getId()))) {
			throw new ValidationException(BundleUtils.messageBundle("message.existeDocumentoAtivo"));
		}
	}

}
