/*
 * Observes framework CDI events for ProjetoTributoEntity. On creation it pre-fills a default date
 * range from configured month limits. Before an insert or change it rejects a range whose start
 * falls after its end.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;

import javax.enterprise.event.Observes;

public class ProjetoTributoObserver {

	public void novaInstancia(@Observes @JArchEventCreateEntity ProjetoTributoEntity projetoTributo) {
		Integer periodoAcaoFiscal = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalAuditoria();
		// Projects marked as diligencia use their own month limit instead of the audit limit.
		if (projetoTributo.getProjeto() != null && projetoTributo.getProjeto().isDiligencia()) {
			periodoAcaoFiscal = ParametroAdmfisUtils.getPrazoMesesAcaoFiscalDiligencia();
		}
		// Example: with a limit of 12, inicio becomes the first day of the month 13 months before
		// today, and fim becomes the first day of the previous month.
		projetoTributo.setInicio(LocalDate.now().minusMonths(periodoAcaoFiscal + 1).withDayOfMonth(1));
		projetoTributo.setFim(LocalDate.now().minusMonths(1).withDayOfMonth(1));
	}
	
	public void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange ProjetoTributoEntity projetoTributo) {
		// A missing date skips this check; the fields carry required-field annotations of their
		// own.
		if (projetoTributo.getInicio() == null || projetoTributo.getFim() == null) {
			return;
		}
		if (projetoTributo.getInicio().isAfter(projetoTributo.getFim())) {
			throw new ValidationException(BundleUtils.messageBundle("message.inicioCompetenciaTributoInferiorFim"));
		}
	}
}
