/*
 * Exception for JMS integration failures, built from a cause or a message.
 */
package br.com.mivalin.admfis.client.excecao;

import br.com.jarch.core.exception.BaseException;

public class IntegracaoJMSException extends BaseException {

	public IntegracaoJMSException(Exception ex) {
		super(ex);
	}

	public IntegracaoJMSException(String message) {
		super(message);
	}

}
