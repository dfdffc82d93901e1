/*
 * Declares the monetary figures and the reference month and year of one andamento, and derives the
 * applicable infraction percentage from that andamento's penalty provision.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;

import java.math.BigDecimal;

public interface IValores {

    AndamentoEntity getAndamento();

    Integer getMesReferencia();

    Integer getAnoReferencia();

    BigDecimal getValorMultaMora();

    BigDecimal getValorJurosMora();

    BigDecimal getValorDevido();

    BigDecimal getValorAtualizado();

    BigDecimal getValorInfracao();

    BigDecimal getValorInfracaoRelatorio();

    BigDecimal getValorLancado();

    BigDecimal getValorPago();

    BigDecimal getValorHistorico();

    BigDecimal getValorTotalDevido();

    /**
     * Returns the TCD percentage only when ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() is
     * true and the andamento is a TCD, and the AI percentage in every other case. getAndamento()
     * and its dispositivo must both be non-null.
     */
    default BigDecimal getPercentualInfracao() {
        BigDecimal percentualInfracao;
        if (ParametroAdmfisUtils.isPossuiTermoConfissaoDebito()
                && getAndamento().isTcd()) {
            percentualInfracao = getAndamento().getDispositivoPenalidade()
                    .getPercentualInfracaoTcd();
        } else {
            percentualInfracao = getAndamento().getDispositivoPenalidade()
                    .getPercentualInfracaoAi();
        }
        return percentualInfracao;
    }
}
