/*
 * CDI observer that rejects every insert, change and delete of ParametroEntity by throwing
 * ValidationException from the validation events. The data-load event is observed but does
 * nothing.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchEventDataLoadChange;
import br.com.jarch.core.annotation.JArchEventValidDelete;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;

import javax.enterprise.event.Observes;

public class ParametroObserver {

	private void bloqueiaInclusaoAlteracao(
			@Observes @JArchEventValidInsertChange ParametroEntity parametro) {
		bloqueiaFuncionalidade();
	}
	
	private void bloqueiaExclusao(
			@Observes @JArchEventValidDelete ParametroEntity parametro) {
		bloqueiaFuncionalidade();
	}

	public void loadCrud(
			@Observes @JArchEventDataLoadChange ParametroEntity entity) {

	}
	
	/**
	 * Both private observers call this, so every insert, change or delete validation ends in the
	 * same exception and message.
	 */
	private void bloqueiaFuncionalidade() {
		throw new ValidationException("Funcionalidade desativada, utilizar novo cadastro de parâmetros...");
	}
}
