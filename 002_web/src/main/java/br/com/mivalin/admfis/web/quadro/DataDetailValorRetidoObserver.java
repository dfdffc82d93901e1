/*
 * Presets the competence month of a ValorRetidoEntity when its data-detail screen starts an insert
 * or a clone. Both CDI observer methods react to the JArch start events and call one helper, which
 * reads the parent QuadroDemonstrativoCredito and writes the derived month straight into the
 * entity being edited.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentClone;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentInsert;

import java.time.YearMonth;
import java.util.Comparator;

import javax.enterprise.event.Observes;

public class DataDetailValorRetidoObserver {

    public void iniciaInclusao(@Observes @JArchEventDataDetailStartEnviromentInsert ValorRetidoDataDetail valorRetidoDataDetail) {
        adicionaProximaCompetencia(valorRetidoDataDetail);
    }

    public void iniciaClone(@Observes @JArchEventDataDetailStartEnviromentClone ValorRetidoDataDetail valorRetidoDataDetail) {
        adicionaProximaCompetencia(valorRetidoDataDetail);
    }

    private void adicionaProximaCompetencia(ValorRetidoDataDetail valorRetidoDataDetail) {
        // With no parent quadro there is nothing to derive from, so the entity's competence is
        // left untouched.
        if (valorRetidoDataDetail.getEntity().getQuadroDemonstrativoCredito()==null) {
            return;
        }
        YearMonth competencia = YearMonth.from(valorRetidoDataDetail.getEntity().getQuadroDemonstrativoCredito().getOrdemServicoTributo().getInicio());
        // A null or empty list keeps the service order's start month with no month added.
        // Otherwise the latest month plus one is used, so a latest month of May gives June, and
        // December rolls into January.
        if (valorRetidoDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorRetido()!=null
                &&!valorRetidoDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorRetido().isEmpty()) {
            competencia = valorRetidoDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorRetido()
                    .stream()
                    .map(ValorQuadroEntity::getCompetencia)
                    .max(Comparator.comparing(YearMonth::getYear).thenComparing(YearMonth::getMonth))
                    .orElse(competencia)
                    .plusMonths(1);
        }
        valorRetidoDataDetail.getEntity().setCompetencia(competencia);
    }

}
