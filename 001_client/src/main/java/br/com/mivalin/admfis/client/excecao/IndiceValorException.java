/*
 * Exception whose message comes from the message.dadosValorIndiceNaoLocalizado bundle key, filled
 * with an index name and two dates.
 */
package br.com.mivalin.admfis.client.excecao;

import br.com.jarch.core.exception.BaseException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class IndiceValorException extends BaseException {

	public IndiceValorException(String nomeIndice, LocalDate dataBase, LocalDate dataReferencia) {
		// Parameters are the index name, only the year of dataBase, and dataReferencia as
		// dd/MM/yyyy; a null date throws NullPointerException here.
		super(BundleUtils.messageBundleParam("message.dadosValorIndiceNaoLocalizado", new String[] {nomeIndice, dataBase.format(DateTimeFormatter.ofPattern("yyyy")),
				dataReferencia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))}));
	}
}
