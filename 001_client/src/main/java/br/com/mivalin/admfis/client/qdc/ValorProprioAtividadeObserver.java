/*
 * CDI observer for the framework's insert and change events on activity lines of a
 * ValorProprioEntity. On the insert/change event it recalculates the line. On validation it checks
 * the rate against a configured maximum, rejects activities repeated in the parent's list, and
 * rejects missing, zero, negative or oversized amounts. Insert and change run the same field
 * checks and differ only in how many other lines with the same activity they tolerate. Failures
 * are raised as InclusaoException or ValidationException carrying bundle messages.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.exception.InclusaoException;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;

import javax.enterprise.event.Observes;

public class ValorProprioAtividadeObserver {

    private static final String BUNDLE_CAMPO_VALOR_INVALIDO = "message.campoValorInvalido";
    private static final String BUNDLE_CAMPO_VALOR_MAIOR_TOTALNOTA = "message.campoValorMaiorTotalNota";

    public void recalculaValoresAntesInclusaoAlteracao(@Observes @JArchEventInsertChange ValorProprioAtividadeEntity entity) {
        entity.recalculaValores();
    }

    /**
     * The rate and the configured maximum are compared as doubles. With a maximum of 5, a rate of
     * 5 passes and 5.01 fails.
     */
    public void validaAliquota(@Observes @JArchEventValidInsertChange ValorProprioAtividadeEntity entity) {
        double aliquotaMaxima = ParametroAdmfisUtils.getPercentualMaximoAliquotaAtividade().doubleValue();
        if (entity.getAliquota().doubleValue() > aliquotaMaxima) {
            throw new ValidationException(
                    BundleUtils.messageBundleParam(
                            "message.aliquotaAtividadeMaiorPermitido",
                            NumberUtils.formatRate(aliquotaMaxima)));
        }
    }

    /**
     * On insert no other line may share the activity, so the tolerance is 0.
     */
    public void validaInclusao(@Observes @JArchEventValidInsert ValorProprioAtividadeEntity entity) {
        validaAtividadeJaExistente(entity, 0);
        demaisValidacoesInclusaoAlteracao(entity);
    }

    /**
     * On change, one other line with the same activity is tolerated and a second one is rejected.
     */
    public void validaAlteracao(@Observes @JArchEventValidChange ValorProprioAtividadeEntity entity) {
        validaAtividadeJaExistente(entity, 1);
        demaisValidacoesInclusaoAlteracao(entity);
    }

    /**
     * Presence checks run first, then sign checks, then the deduction-versus-total check, which
     * decides which message is raised. The note total and the rate must be non-zero. The
     * deduction, non-taxable and retained amounts must be non-null and not negative.
     */
    private void demaisValidacoesInclusaoAlteracao(ValorProprioAtividadeEntity entity) {
        validaCampoObrigatorio(entity.getAtividade(), "label.atividade");
        validaCampoObrigatorioMaiorZero(entity.getTotalNota(), "label.totalNf");
        validaCampoObrigatorioMaiorZero(entity.getAliquota(), "label.aliquota");

        validaCampoValorInvalido(entity.getTotalNota(), "label.totalNf");
        validaCampoValorInvalido(entity.getValorDeducao(), "label.deducao");
        validaCampoValorInvalido(entity.getValorServicoNaoTributavel(), "label.servicoNaoTributavel");
        validaCampoValorInvalido(entity.getValorRetido(), "label.retidoPorTerceiro");

        validaCampoMaiorTotalNota(entity, entity.getValorDeducao(), "label.deducao");
    }

    /**
     * Counts other lines in the parent's list, compared through equals, that share this line's
     * non-null activity, and throws when the count exceeds quantidade. With quantidade 1, one
     * match passes and two fail. The whole check is skipped when PrefeituraUtils.isMaceio() holds
     * or the parent is Simples Nacional.
     */
    private static void validaAtividadeJaExistente(ValorProprioAtividadeEntity entity, int quantidade) {
        if (!PrefeituraUtils.isMaceio()
                && !entity.getValorProprio().isSimplesNacional()
                && entity.getValorProprio().getListaValorProprioAtividade().stream()
                        .filter(a -> !a.equals(entity)
                        && a.getAtividade() != null
                        && a.getAtividade().equals(entity.getAtividade())
                ).count() > quantidade) {
            throw new InclusaoException(BundleUtils.messageBundle("message.itemListaAtividadeJaCadastradaParaCompetencia"));
        }
    }

    /**
     * Rejects only null; any non-null object passes.
     */
    private void validaCampoObrigatorio(Object campo, String label) {
        if (campo == null) {
            throw new InclusaoException(BeanValidationUtils.messageBundleParam("message.campoObrigatorio", label));
        }
    }

    /**
     * compareTo treats 0 and 0.00 alike, so zero at any scale is rejected. Negative values pass
     * this particular check.
     */
    private void validaCampoObrigatorioMaiorZero(BigDecimal valor, String label) {
        if (valor == null || BigDecimal.ZERO.compareTo(valor) == 0) {
            throw new InclusaoException(BeanValidationUtils.messageBundleParam("message.campoObrigatorio", label));
        }
    }

    /**
     * Passes only non-null values at or above zero. For example, 0 and 10.5 pass, while -0.01 and
     * null fail.
     */
    private void validaCampoValorInvalido(BigDecimal valor, String label) {
        if (valor != null && BigDecimal.ZERO.compareTo(valor) <= 0) {
            return;
        }

        throw new InclusaoException(BundleUtils.messageBundleParam(BUNDLE_CAMPO_VALOR_INVALIDO, label));
    }

    /**
     * Fails when the value exceeds the note total, compared as doubles, so equal values pass. A
     * null value or a null total skips the check.
     */
    private void validaCampoMaiorTotalNota(ValorProprioAtividadeEntity entity, BigDecimal valor, String label) {
        if (valor != null && entity.getTotalNota() != null && entity.getTotalNota().doubleValue() < valor.doubleValue()) {
            throw new ValidationException(BundleUtils.messageBundleParam(BUNDLE_CAMPO_VALOR_MAIOR_TOTALNOTA, label));
        }
    }
}
