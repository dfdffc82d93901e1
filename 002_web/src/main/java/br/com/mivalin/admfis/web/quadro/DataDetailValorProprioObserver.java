/*
 * Presets the competence month of a ValorProprioEntity when its data-detail screen starts an
 * insert or a clone. Both CDI observer methods react to the JArch start events and call one
 * helper, which reads the parent QuadroDemonstrativoCredito and writes the derived month straight
 * into the entity being edited.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentClone;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentInsert;

import java.time.YearMonth;
import java.util.Comparator;

import javax.enterprise.event.Observes;

public class DataDetailValorProprioObserver {

    public void iniciaInclusao(@Observes @JArchEventDataDetailStartEnviromentInsert ValorProprioDataDetail valorProprioDataDetail) {
        adicionaProximaCompetencia(valorProprioDataDetail);
    }

    public void iniciaClone(@Observes @JArchEventDataDetailStartEnviromentClone ValorProprioDataDetail valorProprioDataDetail) {
        adicionaProximaCompetencia(valorProprioDataDetail);
    }

    private void adicionaProximaCompetencia(ValorProprioDataDetail valorProprioDataDetail) {
        // With no parent quadro there is nothing to derive from, so the entity's competence is
        // left as it is.
        if (valorProprioDataDetail.getEntity().getQuadroDemonstrativoCredito()==null) {
            return;
        }
        YearMonth competencia = YearMonth.from(valorProprioDataDetail.getEntity().getQuadroDemonstrativoCredito().getOrdemServicoTributo().getInicio());
        // A null or empty list keeps the service order's start month with nothing added. Otherwise
        // the latest month plus one is used, so a latest month of May gives June, and December
        // gives January of the next year.
        if (valorProprioDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorProprio() != null
                && !valorProprioDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorProprio().isEmpty()) {
            competencia = valorProprioDataDetail.getEntity().getQuadroDemonstrativoCredito().getListaValorProprio()
                    .stream()
                    .map(ValorQuadroEntity::getCompetencia)
                    .max(Comparator.comparing(YearMonth::getYear).thenComparing(YearMonth::getMonth))
                    .orElse(competencia)
                    .plusMonths(1);
        }
        valorProprioDataDetail.getEntity().setCompetencia(competencia);
    }

}
