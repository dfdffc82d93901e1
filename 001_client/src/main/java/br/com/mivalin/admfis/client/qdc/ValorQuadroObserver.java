/*
 * Validates quadro values as CDI observers of the framework's insert/change, change and delete
 * validation events. Because it observes ValorQuadroEntity, events carrying a subtype such as
 * ValorRetidoEntity reach it too. Each check throws at the first broken rule, which stops the
 * operation. On insert/change it tests the competência against the fiscalization period, the due
 * date and the current month. On change and delete it refuses competências linked to an
 * AutoInfracao, and isAlteracaoViaContencioso relaxes part of that check.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.core.exception.AlteracaoException;
import br.com.mivalin.core.exception.InclusaoException;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidDelete;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.YearMonth;

import javax.enterprise.event.Observes;

public class ValorQuadroObserver {

    /**
     * Checks run in this order and the first failure wins. Both period bounds are cut to months by
     * YearMonth.from, so a period starting on the 20th of a month still admits that whole month as
     * competência.
     */
    public void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange ValorQuadroEntity entity) {
        if (entity.getCompetencia().isBefore(YearMonth.from(entity.getQuadroDemonstrativoCredito().getOrdemServicoTributo().getInicio()))) {
            throw new InclusaoException(BundleUtils.messageBundle("message.competenciaInferiorPeriodoFiscalizacao"));
        }

        if (entity.getCompetencia().isAfter(YearMonth.from(entity.getQuadroDemonstrativoCredito().getOrdemServicoTributo().getFim()))) {
            throw new InclusaoException(BundleUtils.messageBundle("message.competenciaPosteriorPeriodoFiscalizacao"));
        }
        
        // Rejects a competência whose due date is today or still ahead, unless
        // isDiligenciaOrientadoraShowEvento() holds for the service order.
        if(isNaoPodeAuditarCompetencia(entity)) {
            throw new InclusaoException(BundleUtils.messageBundle("message.competenciaAtualNaoPermitido"));
        }
        
        // The comparison is by month, so a competência equal to the current month passes.
        if (entity.getCompetencia().isAfter(YearMonth.now())) {
            throw new InclusaoException(BundleUtils.messageBundle("message.competenciaFuturoNaoPermitido"));
        }
    }

    /**
     * On change the contencioso flag bypasses both checks: the shared isAtreladoAutoInfracao test
     * and the repository lookup by service order and competência.
     */
    public void validaAntesAlteracao(@Observes @JArchEventValidChange ValorQuadroEntity valorQuadro) {
        validaCompetenciaDisponivelParaAlteracaoExclusao(valorQuadro);
        
        if(!valorQuadro.isAlteracaoViaContencioso() && AndamentoRepository.getInstance()
            .existeAlgumAiPor(valorQuadro.getQuadroDemonstrativoCredito().getOrdemServico(), valorQuadro.getCompetencia())) {
            throw new AlteracaoException("message.competenciaAtreladaAutoInfracaoNLD");
        }
    }

    /**
     * Unlike change, delete always runs the repository lookup, and isAlteracaoViaContencioso only
     * skips the shared flag check.
     */
    public void validaAntesExclusao(@Observes @JArchEventValidDelete ValorQuadroEntity valorQuadro) {
        validaCompetenciaDisponivelParaAlteracaoExclusao(valorQuadro);
        
        if(AndamentoRepository.getInstance().existeAlgumAiPor(valorQuadro.getQuadroDemonstrativoCredito().getOrdemServico(), 
                valorQuadro.getCompetencia())) {
            throw new AlteracaoException("message.competenciaAtreladaAutoInfracaoNLD");
        }
    }
    
    private static void validaCompetenciaDisponivelParaAlteracaoExclusao(ValorQuadroEntity valorQuadroEntity) {
        if (!valorQuadroEntity.isAlteracaoViaContencioso() && valorQuadroEntity.isAtreladoAutoInfracao()) {
            throw new ValidationException(BundleUtils.messageBundle("message.existeAutoInfracaoLancadoParaEssaCompetencia"));
        }
    }
    
    /**
     * True while the due date has not passed. A due date of today or tomorrow gives true, and
     * yesterday gives false. The due date must be non-null, since isEqual and isBefore throw on
     * null.
     */
    private static boolean isNaoPodeAuditarCompetencia(ValorQuadroEntity entity) {
        LocalDate hoje = LocalDate.now();
        return (hoje.isEqual(entity.getDataVencimento()) || hoje.isBefore(entity.getDataVencimento())) && 
                !entity.getQuadroDemonstrativoCredito().getOrdemServico().isDiligenciaOrientadoraShowEvento();
    }
}
