/*
 * Presets the competence month of a professional-society value when its detail form starts in
 * insert or clone mode. Both observed events funnel into one private method. That method reads the
 * parent credit statement. With no existing values, it uses the month of the service order's
 * start. Otherwise, it uses the month after the latest existing competence.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentClone;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentInsert;

import java.time.YearMonth;
import java.util.Comparator;

import javax.enterprise.event.Observes;

public class DataDetailValorSociedadeProfissionalObserver {

    public void iniciaInclusao(@Observes @JArchEventDataDetailStartEnviromentInsert ValorSociedadeProfissionalDataDetail valorSociedadeProfissionalDataDetail) {
        adicionaProximaCompetencia(valorSociedadeProfissionalDataDetail);
    }

    /**
     * A clone gets a freshly computed month rather than keeping the copied one.
     */
    public void iniciaClone(@Observes @JArchEventDataDetailStartEnviromentClone ValorSociedadeProfissionalDataDetail valorSociedadeProfissionalDataDetail) {
        adicionaProximaCompetencia(valorSociedadeProfissionalDataDetail);
    }

    private void adicionaProximaCompetencia(ValorSociedadeProfissionalDataDetail valorSociedadeProfissionalDataDetail) {
        // Without a parent statement, the competence is left unchanged.
        if (valorSociedadeProfissionalDataDetail.getEntity().getQuadroDemonstrativoCredito()==null) {
            return;
        }
        YearMonth competencia = YearMonth.from(valorSociedadeProfissionalDataDetail.getEntity().getQuadroDemonstrativoCredito().getOrdemServicoTributo().getInicio());
        if (valorSociedadeProfissionalDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorSociedadeProfissional()!=null
                &&!valorSociedadeProfissionalDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorSociedadeProfissional().isEmpty()) {
            // Ordering by year and then month is chronological. For example, existing March and
            // May give June, and a December maximum rolls into January of the next year.
            competencia = valorSociedadeProfissionalDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorSociedadeProfissional()
                    .stream()
                    .map(ValorQuadroEntity::getCompetencia)
                    .max(Comparator.comparing(YearMonth::getYear).thenComparing(YearMonth::getMonth))
                    .orElse(competencia)
                    .plusMonths(1);
        }
        valorSociedadeProfissionalDataDetail.getEntity().setCompetencia(competencia);
    }

}
