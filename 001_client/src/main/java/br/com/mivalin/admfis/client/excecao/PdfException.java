/*
 * Exception whose default message comes from the message.pdfNaoGerado bundle key, or otherwise
 * from the caller.
 */
package br.com.mivalin.admfis.client.excecao;

import br.com.jarch.core.exception.BaseException;
import br.com.jarch.core.util.BundleUtils;

public class PdfException extends BaseException {

	public PdfException() {
		super(BundleUtils.messageBundle("message.pdfNaoGerado"));
	}
	
	public PdfException(String message) {
		super(message);
	}
}
