/*
 * Validates the tributo items of a TributoFiscalEntity before an insert or change, and prepares
 * the entity when it is loaded for a CRUD screen. Both entry points are CDI observers fired by
 * framework events. The validation runs five checks in a fixed order, and each one throws
 * ValidationException with a localized bundle message. The first rule that fails stops the save,
 * and the rules after it are not checked.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class TributoFiscalObserver {

	/**
	 * Used by both at-most-one checks; the label key of the repeated usage is passed in as the
	 * message parameter.
	 */
	private static final String MESSAGE_TRIBUTO_OBRIGATORIO_SOMENTE_UM = "message.tributoObrigatorioSomenteUm";
	private static final String MESSAGE_TRIBUTO_OBRIGATORIO_MOVIMENTO_ECONOMICO_OU_MULTA_PENAL = "message.tributoObrigatorioMovimentoEconomicoOuMultaPenal";

	/**
	 * Asks JpaUtils to initialize the entity's lazy collections when the framework loads it for
	 * CRUD.
	 */
	private void loadCrud(@Observes @JArchEventLoadCrud TributoFiscalEntity entity) {
		JpaUtils.initializeCollectionLazy(entity);
	}

	public void validaAntesInclusaoAlteracao(
			@Observes @JArchEventValidInsertChange TributoFiscalEntity entity) {
		// Must stay first. The later checks call stream() on the list with no null guard, so a
		// null list would raise NullPointerException instead of the validation message.
		validaListaTributoVazia(entity);
		validaListaTributoContemMovimentoEconomico(entity);
		validaListaTributoContemSomenteUmMovimentoEconomico(entity);
		validaListaTributoContemMultaObrigacaoPrincipal(entity);
		validaListaTributoContemSomenteUmMultaObrigacaoPrincipal(entity);
	}

	private static void validaListaTributoVazia(TributoFiscalEntity entity) {
		if (entity.getListaTributoFiscalTributo() == null
				|| entity.getListaTributoFiscalTributo().isEmpty()) {
			throw new ValidationException(BundleUtils.messageBundle("message.tributoObrigatorio"));
		}
	}

	private static void validaListaTributoContemMovimentoEconomico(TributoFiscalEntity entity) {
		if (!entity.getListaTributoFiscalTributo().stream()
				.anyMatch(TributoFiscalTributoEntity::isMovimentoEconomio)) {
			throw new ValidationException(BundleUtils.messageBundleParam(
					MESSAGE_TRIBUTO_OBRIGATORIO_MOVIMENTO_ECONOMICO_OU_MULTA_PENAL,
					new String[]{"label.movimentoEconomico"}));
		}
	}

	/**
	 * Example: items tagged MOV, MOV, PEN give a MOV count of 2, which is above 1, so the save is
	 * rejected.
	 */
	private static void validaListaTributoContemSomenteUmMovimentoEconomico(
			TributoFiscalEntity entity) {
		if (entity.getListaTributoFiscalTributo().stream()
				.filter(TributoFiscalTributoEntity::isMovimentoEconomio).count() > 1) {
			throw new ValidationException(BundleUtils.messageBundleParam(
					MESSAGE_TRIBUTO_OBRIGATORIO_SOMENTE_UM,
					new String[]{"label.movimentoEconomico"}));
		}
	}

	/**
	 * The multa item is required only when isAuditoria() is true; otherwise a list with no
	 * MULTA_PENAL item passes.
	 */
	private static void validaListaTributoContemMultaObrigacaoPrincipal(TributoFiscalEntity entity) {
		if (entity.isAuditoria() && !entity.getListaTributoFiscalTributo().stream()
				.anyMatch(TributoFiscalTributoEntity::isMultaPenal)) {
			throw new ValidationException(BundleUtils.messageBundleParam(
					MESSAGE_TRIBUTO_OBRIGATORIO_MOVIMENTO_ECONOMICO_OU_MULTA_PENAL,
					new String[]{"label.multaObrigacaoPrincipal"}));
		}
	}

	/**
	 * Unlike the presence check, this limit applies whether or not the entity is an auditoria.
	 */
	private static void validaListaTributoContemSomenteUmMultaObrigacaoPrincipal(
			TributoFiscalEntity entity) {
		if (entity.getListaTributoFiscalTributo().stream()
				.filter(TributoFiscalTributoEntity::isMultaPenal).count() > 1) {
			throw new ValidationException(BundleUtils.messageBundleParam(
					MESSAGE_TRIBUTO_OBRIGATORIO_SOMENTE_UM,
					new String[]{"label.multaObrigacaoPrincipal"}));
		}
	}
}
