/*
 * Checks a report filter before its search runs, throwing ValidationException unless both a start
 * date and an end date are set.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.qualificador.AdmfisEventValidBeforeSearchReport;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.event.Observes;

public class RelatorioAcaoFiscalObserver {

    /**
     * Runs as a CDI observer whenever a FiltroRelatorioAcaoFiscal event with this qualifier is
     * fired. A missing start date is reported first.
     */
    public void validaAntesIncluirAlterar(@Observes @AdmfisEventValidBeforeSearchReport final FiltroRelatorioAcaoFiscal filtroRelatorio) {
        if (!filtroRelatorio.isUsouFiltroPeriodo()) {
            throw new ValidationException(BundleUtils.messageBundle("message.obrigatorioInformarPeriodoInicial"));
        }

        if (!filtroRelatorio.isDataFimPreenchida()) {
            throw new ValidationException(BundleUtils.messageBundle("message.obrigatorioInformarPeriodoFinal"));
        }
    }

}
