/*
 * Computes an infraction amount after applying a recurrence rule. Callers set the progress record
 * and the base value through the chained setters and then call calculaReincidencia. The number of
 * earlier occurrences selects a rule item with exactly that quantity. If no item matches, the
 * penalty device's general rule is used, and whichever is chosen is applied through
 * ICalculoReincidencia.
 */
package br.com.mivalin.admfis.client.calculo;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity_;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemRepository;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.math.BigDecimal;
import java.util.Collection;

import static java.math.BigDecimal.ZERO;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public final class CalculoReincidencia {

    /**
     * When null, calculaReincidencia returns zero without touching any repository.
     */
    private AndamentoEntity andamento;

    private BigDecimal valorInfracao;

    private CalculoReincidencia(){
    }

    public static CalculoReincidencia newInstance() {
        return new CalculoReincidencia();
    }

    public CalculoReincidencia andamento(AndamentoEntity andamento) {
        this.andamento = andamento;
        return this;
    }

    public CalculoReincidencia valorInfracao(BigDecimal valorInfracao) {
        this.valorInfracao = valorInfracao;
        return this;
    }

    /**
     * Returns zero when there is no progress record, no service order, or a value equal to ZERO.
     * The test uses BigDecimal.equals, so 0.00 with scale 2 is not treated as zero. Returns the
     * value unchanged when the count is zero or a ValidationException is thrown, and returns the
     * rule's result otherwise.
     */
    public BigDecimal calculaReincidencia() {

        if (nonNull(andamento) && nonNull(andamento.getOrdemServico()) && !ZERO.equals(valorInfracao)) {
            try {
                Integer quantidadeReincidencia = calculaQuantidadeReincidencia();

                if (quantidadeReincidencia > 0) {
                    Collection<RegraReincidenciaItemEntity> listaRegraReincidenciaItem = buscaRegraReincidenciaItem();

                    // Matching is exact. With items for quantities 1 and 3 and a count of 2,
                    // nothing matches and the general rule applies. If several items share a
                    // quantity, findAny may return any of them.
                    RegraReincidenciaItemEntity regraReincidenciaItem = listaRegraReincidenciaItem.stream()
                            .filter(i -> quantidadeReincidencia.equals(i.getQuantidade()))
                            .findAny()
                            .orElse(null);

                    // A positive count only arises when the rule flag is set, so here this lookup
                    // never takes its null path.
                    RegraReincidenciaEntity regraReincidencia = buscaRegraReincidencia();

                    return calculaReincidencia(regraReincidencia, regraReincidenciaItem, valorInfracao);
                }

            } catch (ValidationException e) {
                LogUtils.warning(e.getMessage());
                LogUtils.generateSilent(e);
            }
            return valorInfracao;
        }
        return BigDecimal.ZERO;
    }

    private RegraReincidenciaEntity buscaRegraReincidencia() {
        if (!andamento.isAplicaRegraReincidencia()) {
            return null;
        }

        return andamento.getDispositivoPenalidade().getRegraReincidencia();
    }

    private Collection<RegraReincidenciaItemEntity> buscaRegraReincidenciaItem() {
        Collection<RegraReincidenciaItemEntity> listaRetorno = RegraReincidenciaItemRepository.getInstance()
                .searchAllBy(RegraReincidenciaItemEntity_.regraReincidencia, andamento.getDispositivoPenalidade().getRegraReincidencia());

        // The caller catches this exception and keeps the original value.
        if (listaRetorno.isEmpty())
            throw new ValidationException(BundleUtils.messageBundle("message.regraReincidenciaNaoEncontrada"));

        return listaRetorno;
    }

    // The item matching the recurrence count takes precedence over the general rule
    private BigDecimal calculaReincidencia(ICalculoReincidencia valorInfracaoReincidencia, ICalculoReincidencia valorInfracaoReincidenciaItem, BigDecimal valorInfracao) {
        // A null item means no item had exactly the counted quantity.
        if (isNull(valorInfracaoReincidenciaItem)){
            return valorInfracaoReincidencia.calculaValorRencidencia(valorInfracao);
        }

        return valorInfracaoReincidenciaItem.calculaValorRencidencia(valorInfracao);
    }

    /**
     * Returning zero when the progress record does not apply the rule skips the repository query,
     * and the caller then returns the value unchanged.
     */
    private Integer calculaQuantidadeReincidencia() {
        if (!andamento.isAplicaRegraReincidencia()){
            return 0;
        }

        return AndamentoRepository.getInstance()
                .contaReincidenciaPor(andamento);
    }
}
