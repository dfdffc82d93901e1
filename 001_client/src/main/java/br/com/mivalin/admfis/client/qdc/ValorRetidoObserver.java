/*
 * CDI observer for the framework's CRUD events on ValorRetidoEntity. On insert or change it first
 * rejects the record when any activity line lacks both an activity and a service. It then rejects
 * it when any line has a null or zero rate. Each error message names the affected competence
 * months.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;

public class ValorRetidoObserver {

	public void loadCrud(@Observes @JArchEventLoadCrud ValorRetidoEntity value) {

	}

	public void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange ValorRetidoEntity valor) {
		// Takes each failing line's parent competence, removes duplicates, sorts them in ascending
		// order, formats each as MM/yyyy and joins them with commas. An empty string means no line
		// failed.
		String competencias = valor.getListaValorRetidoAtividade().stream()
				.filter(a -> a.getAtividade() == null && a.getServico() == null)
				.map(a -> a.getValorRetido().getCompetencia())
				.collect(Collectors.toList())
				.stream()
				.distinct()
				.sorted()
				.map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
				.collect(Collectors.joining(", "));
		
		if (!competencias.isEmpty())  {
			// Any '???' markers are removed from the resolved message text before the exception is
			// thrown.
			throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAtividade", competencias).replace("???", ""));	
		}
		
		// This check runs only when the first one passed, so a record that fails both reports only
		// the missing activities. compareTo treats 0 and 0.00 alike as zero, which equals would
		// not.
		competencias = valor.getListaValorRetidoAtividade().stream()
				.filter(a -> a.getAliquota() == null || BigDecimal.ZERO.compareTo(a.getAliquota()) == 0)
				.map(a -> a.getValorRetido().getCompetencia())
				.collect(Collectors.toList())
				.stream()
				.distinct()
				.sorted()
				.map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
				.collect(Collectors.joining(", "));
		
		if (!competencias.isEmpty())  {
			throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAliquota", competencias).replace("???", ""));	
		}
	}

}
