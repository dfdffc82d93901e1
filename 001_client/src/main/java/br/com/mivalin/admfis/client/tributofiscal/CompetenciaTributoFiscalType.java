/*
 * Lists the ways a tax's competence period is written: year, full date, or month and year. Each
 * constant has a three-character sigla that the JPA converter stores, a message-bundle key for its
 * label, and a DateTimeFormatter pattern that formata applies.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum CompetenciaTributoFiscalType {

	ANO			("ANO", 	"label.ano"		, "yyyy"), 
	DATA		("DAT", 	"label.data"	, "dd/MM/yyyy"), 
	MES_ANO		("M/A", 	"label.mesAno"	, "MM/yyyy");
	

	private final String sigla;
	private final String descricao;
	private final String formato;

	private CompetenciaTributoFiscalType(String sigla, String descricao, String formato) {
		this.sigla = sigla;
		this.descricao = descricao;
		this.formato = formato;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		// Resolves the key through the message bundle on every call.
		return BundleUtils.messageBundle(descricao);
	}
	
	public String getFormato() {
		return formato;
	}
	
	/**
	 * Metodo usado pelo JPA para converter a sigla no enumerado
	 */
	public static CompetenciaTributoFiscalType siglaParaEnumerado(String sigla) {
		for (CompetenciaTributoFiscalType tlt : values()) {
			// The match is exact and case-sensitive, so a lower-case or padded sigla falls through
			// to null.
			if (tlt.getSigla().equals(sigla)) {
				return tlt;
			}
		}
		return null;
	}

	public static Collection<CompetenciaTributoFiscalType> getCollection() {
		// Returns a new mutable ArrayList in declaration order: ANO, DATA, MES_ANO.
		return Arrays.stream(CompetenciaTributoFiscalType.values()).collect(Collectors.toCollection(ArrayList::new));
	}

	public String formata(LocalDate localDate) {
		// Builds a formatter from the pattern on each call. Under MES_ANO, a date in month 3 of
		// year 2024 becomes 03/2024; under ANO it becomes 2024.
		return DateTimeFormatter.ofPattern(formato).format(localDate);
	}

}
