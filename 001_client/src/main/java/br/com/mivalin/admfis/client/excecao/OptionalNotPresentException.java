/*
 * Exception carrying only a caller-supplied message, passed straight to BaseException.
 */
package br.com.mivalin.admfis.client.excecao;

import br.com.jarch.core.exception.BaseException;

public class OptionalNotPresentException extends BaseException {

	public OptionalNotPresentException(String message) {
		super(message);
	}
}
