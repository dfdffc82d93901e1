/*
 * Validates activity rows of a retained-value quadro on the framework's insert and change events
 * and recalculates their amounts before saving. Insert/change observers check the rate against a
 * configured maximum, the required fields and the non-negative amounts. Separate insert and change
 * observers reject a duplicate activity within the same parent and tolerate one match on change.
 * Any failure throws and stops the operation. Several observers listen to the same insert/change
 * event with no declared priority, so the code sets no order between the recalculation and the
 * validations.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssRetidoUtilizaListaServico;
import br.com.mivalin.admfis.client.parametro.ParametroService;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.exception.InclusaoException;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;

import javax.enterprise.event.Observes;

public class ValorRetidoAtividadeObserver {

    private static final String BUNDLE_CAMPO_VALOR_INVALIDO = "message.naoPodeSerUmValorNegativo";

    public void validaAliquota(@Observes @JArchEventValidInsertChange ValorRetidoAtividadeEntity entity) {
        // Compared as doubles: a rate equal to the maximum passes, anything above it fails, and
        // the message shows the maximum as formatted by NumberUtils.formatRate. getAliquota() must
        // be non-null at this point.
        double aliquotaMaxima = ParametroAdmfisUtils.getPercentualMaximoAliquotaAtividade().doubleValue();
        if (entity.getAliquota().doubleValue() > aliquotaMaxima) {
            throw new ValidationException(
                    BundleUtils.messageBundleParam("message.aliquotaAtividadeMaiorPermitido", NumberUtils.formatRate(aliquotaMaxima)));
        }
    }

    public void recalculaValoresAntesInclusaoAlteracao(@Observes @JArchEventValidInsertChange ValorRetidoAtividadeEntity entity) {
        entity.recalculaValores();
    }

    public void validaAtividadeInclusao(@Observes @JArchEventValidInsert ValorRetidoAtividadeEntity entity, ParametroService parametroService) {
        // On insert the new row must match none of the parent's rows (threshold 0).
        validaAtividadeJaExistente(entity, 0, parametroService);
    }

    public void validaAtividadeAlteracao(@Observes @JArchEventValidChange ValorRetidoAtividadeEntity entity, ParametroService parametroService) {
        // On change one match is tolerated (threshold 1), so a second matching row in the parent's
        // set rejects the change.
        validaAtividadeJaExistente(entity, 1, parametroService);
    }

    public void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange ValorRetidoAtividadeEntity entity) {
        validaCampoObrigatorio(entity.getAtividade(), "label.atividade");
        validaCampoObrigatorioMaiorZero(entity.getTotalNota(), "label.totalNf");
        validaCampoObrigatorioMaiorZero(entity.getAliquota(), "label.aliquota");
        validaCampoValorInvalido(entity.getTotalNota(), "label.totalNf");
        validaCampoValorInvalido(entity.getValorDeducao(), "label.deducao");
    }

    private static void validaAtividadeJaExistente(ValorRetidoAtividadeEntity entity, int quantidade, ParametroService parametroService) {
        // Skipped entirely when PrefeituraUtils.isMaceio() is true. Otherwise it counts the
        // parent's rows that match per isValoresIguais and fails when the count exceeds
        // quantidade. getValorRetido() must be non-null.
        if (!PrefeituraUtils.isMaceio() && entity.getValorRetido().getListaValorRetidoAtividade().stream()
                .filter(a -> isValoresIguais(entity, a))
                .count() > quantidade) {
            throw new InclusaoException(BundleUtils.messageBundle("message.itemListaAtividadeJaCadastradaParaCompetencia"));
        }
    }

    private static boolean isValoresIguais(ValorRetidoAtividadeEntity entity, ValorRetidoAtividadeEntity a) {
        // && binds tighter than ||, so rows match when the aliquota is equal and either the
        // atividade is equal or, with ParametroQuadroIssRetidoUtilizaListaServico true, the
        // servico is equal. For example, the same atividade at aliquota 5 and 2 is no duplicate.
        return (isAtividadeIgual(entity, a) || ParametroQuadroIssRetidoUtilizaListaServico.getInstance().getValue() && isServicoIgual(entity, a)) &&
                isAliquotaIgual(entity, a);
    }

    /**
     * This and the next two comparisons treat a null on the listed row as no match and use equals,
     * so BigDecimal rates 5.0 and 5.00 count as different.
     */
    private static boolean isAliquotaIgual(ValorRetidoAtividadeEntity entity, ValorRetidoAtividadeEntity a) {
        return a.getAliquota() != null && a.getAliquota().equals(entity.getAliquota());
    }

    private static boolean isServicoIgual(ValorRetidoAtividadeEntity entity, ValorRetidoAtividadeEntity a) {
        return a.getServico() != null && a.getServico().equals(entity.getServico());
    }

    private static boolean isAtividadeIgual(ValorRetidoAtividadeEntity entity, ValorRetidoAtividadeEntity a) {
        return a.getAtividade() != null && a.getAtividade().equals(entity.getAtividade());
    }

    /**
     * Rejects only null; used for atividade.
     */
    private static void validaCampoObrigatorio(Object campo, String label) {
        if (campo == null) {
            throw new InclusaoException(BundleUtils.messageBundleParam("message.campoObrigagorio", label));
        }
    }

    private static void validaCampoObrigatorioMaiorZero(BigDecimal valor, String label) {
        // compareTo ignores scale, so null, 0 and 0.00 all fail; negative values pass this check.
        if (valor == null || BigDecimal.ZERO.compareTo(valor) == 0) {
            throw new InclusaoException(BundleUtils.messageBundleParam("message.campoObrigagorio", label));
        }
    }

    private static void validaCampoValorInvalido(BigDecimal valor, String label) {
        // Zero and positive values pass, so null and negative values fail: valorDeducao may be
        // 0.00 but not null.
        if (valor != null && BigDecimal.ZERO.compareTo(valor) <= 0) {
            return;
        }
        throw new InclusaoException(BundleUtils.messageBundleParam(BUNDLE_CAMPO_VALOR_INVALIDO, label));
    }
}
