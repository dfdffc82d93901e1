/*
 * Exception for web service integration failures, wrapping either a caught exception or a message.
 */
package br.com.mivalin.admfis.client.excecao;

import br.com.jarch.core.exception.BaseException;

public class IntegracaoWebServiceException extends BaseException {

	public IntegracaoWebServiceException(Exception ex) {
		super(ex);
	}

	public IntegracaoWebServiceException(String message) {
		super(message);
	}

}
