/*
 * Computes an andamento's money totals from its list of quadro values and its penalty device:
 * updated principal, interest, late-payment fine, infraction, and the overall penalty. The totals
 * come in two families. One sums figures already stored on each ValorQuadroEntity. The Relatorio
 * family recomputes correction, interest and fine at the lavratura date through the Calculo*
 * builders. Each public getter computes its figure on first call and caches it in a field, so
 * composite totals fill in their component fields as a side effect. Overall totals take a
 * principal or accessory base, apply reincidência (non-report only), clamp it to the device's
 * maximum and minimum, and round to cents.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.calculo.CalculoCorrecaoMonetaria;
import br.com.mivalin.admfis.client.calculo.CalculoJurosMora;
import br.com.mivalin.admfis.client.calculo.CalculoMultaMora;
import br.com.mivalin.admfis.client.calculo.CalculoReincidencia;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

public class AndamentoCalculo {

    /**
     * The andamento whose lists and penalty device feed every calculation; it is fixed at
     * construction.
     */
    private AndamentoEntity andamento;

    /**
     * Caches for the stored-value totals; null means not yet computed, and each getter fills its
     * own field on first call and does not recompute afterwards.
     */
    private BigDecimal totalAtualizado;
    private BigDecimal totalAutoInfracao;
    private BigDecimal totalJuros;
    private BigDecimal totalMulta;
    private BigDecimal totalInfracao;
    private BigDecimal total;

    /**
     * Caches for the report totals and ratios, filled lazily the same way; the Relatorio figures
     * are recalculated at the lavratura date instead of read from stored values.
     */
    private BigDecimal totalAtualizadoRelatorio;
    private BigDecimal totalDevido;
    private BigDecimal percentualJuros;
    private BigDecimal somaValoresDevido;
    private BigDecimal somaValoresPago;
    private BigDecimal totalJurosRelatorio;
    private BigDecimal totalMultaRelatorio;
    private BigDecimal totalRelatorio;
    private BigDecimal totalInfracaoRelatorio;

    public AndamentoCalculo(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public BigDecimal getTotalAtualizado() {
        if (totalAtualizado == null) {
            totalAtualizado = calculaTotalAtualizado();
        }

        return totalAtualizado;
    }

    public BigDecimal getTotalAutoInfracao() {
        if (totalAutoInfracao == null) {
            totalAutoInfracao = calculaTotalAutoInfracao();
        }

        return totalAutoInfracao;
    }

    public BigDecimal getTotalJuros() {
        if (totalJuros == null) {
            totalJuros = calculaTotalJuros();
        }

        return totalJuros;
    }

    public BigDecimal getTotalMulta() {
        if (totalMulta == null) {
            totalMulta = calculaTotalMulta();
        }

        return totalMulta;
    }

    public BigDecimal getTotalInfracao() {
        if (totalInfracao == null) {
            totalInfracao = calculaTotalInfracao();
        }

        return totalInfracao;
    }

    /**
     * Unlike the other getters, a result that stays at 0.00 is recomputed on every call.
     */
    public BigDecimal getTotal() {
        // A cached total below one cent is recalculated
        if (total == null || total.doubleValue() < 0.01) {
            total = calculaValorInfracaoComReincidencia();
        }

        return total;
    }

    public BigDecimal getTotalAtualizadoRelatorio() {
        if (totalAtualizadoRelatorio == null) {
            totalAtualizadoRelatorio = calculaTotalAtualizadoRelatorio();
        }

        return totalAtualizadoRelatorio;
    }

    public BigDecimal getTotalDevido() {
        if (totalDevido == null) {
            totalDevido = calculaTotalDevido();
        }

        return totalDevido;
    }

    /**
     * The ratio depends on getTotalDevido, getTotalJuros and possibly getTotalMulta, which this
     * call fills in if they are still empty.
     */
    public BigDecimal getPercentualJuros() {
        if (percentualJuros == null) {
            percentualJuros = calculaPercentualJuros();
        }

        return percentualJuros;
    }

    public BigDecimal getSomaValoresDevido() {
        if (somaValoresDevido == null) {
            somaValoresDevido = calculaSomaValoresDevido();
        }

        return somaValoresDevido;
    }

    public BigDecimal getSomaValoresPago() {
        if (somaValoresPago == null) {
            somaValoresPago = calculaSomaValoresPago();
        }

        return somaValoresPago;
    }

    public BigDecimal getTotalJurosRelatorio() {
        if (totalJurosRelatorio == null) {
            totalJurosRelatorio = calculaTotalJurosRelatorio();
        }

        return totalJurosRelatorio;
    }

    public BigDecimal getTotalMultaRelatorio() {
        if (totalMultaRelatorio == null) {
            totalMultaRelatorio = calculaTotalMultaRelatorio();
        }

        return totalMultaRelatorio;
    }

    public BigDecimal getTotalRelatorio() {
        if (totalRelatorio == null) {
            totalRelatorio = calculaTotalRelatorio();
        }

        return totalRelatorio;
    }

    public BigDecimal getTotalInfracaoRelatorio() {
        if (totalInfracaoRelatorio == null) {
            totalInfracaoRelatorio = calculaTotalInfracaoRelatorio();
        }

        return totalInfracaoRelatorio;
    }

    /**
     * Sums the infraction values without rounding; an andamento with no ordem de serviço tributo
     * yields zero, the guard most stored-value totals share.
     */
    private BigDecimal calculaTotalAutoInfracao() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValoresInfracao().stream().map(IValores::getValorInfracao).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * Same sum as calculaSomaValoresDevido but gated on the ordem de serviço rather than on the
     * andamento type, rounded HALF_UP to cents.
     */
    private BigDecimal calculaTotalDevido() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValores().stream().map(ValorQuadroEntity::getValorDevido).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal calculaTotalJuros() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal somaTotalJuros;

        // In the isMaceio branch, each value's interest takes the device's AI infraction
        // percentage when the andamento is an AI, otherwise zero; in every other case the value's
        // own stored interest is summed.
        if (PrefeituraUtils.isMaceio()) {
            somaTotalJuros = andamento.getListaValores().stream().map(v -> v.getValorJurosMora(andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
        } else {
            somaTotalJuros = andamento.getListaValores().stream().map(ValorQuadroEntity::getValorJurosMora).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
        }

        return somaTotalJuros;
    }

    private BigDecimal calculaTotalMulta() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        } else if (andamento.isAiTcd() && ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue()) {
            return BigDecimal.ZERO;
        }

        // Unlike juros and devido, this sum is not rounded, so the per-value fines keep their full
        // scale.
        return andamento.getListaValores().stream()
                .map(v -> v.getValorMultaMora(andamento.getPapelTrabalho()))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private BigDecimal calculaTotalInfracao() {
        // Accessory-obligation AI/NLD/TCD take the stored accessory fine amount, a plain NLD has
        // no infraction part, and all others sum the infraction values rounded to cents.
        if (andamento.isAiNldTcdObrigacaoAcessoria()) {
            return andamento.getValorInfracaoMultaAcessoria();
        } else if (andamento.isNld()) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValoresInfracao().stream().map(IValores::getValorInfracao).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Accessory penalty chosen by the device type; a principal-obligation device contributes zero.
     * dataReferencia matters only when the stored accessory fine is null and the fallback minimum
     * must be looked up at that date.
     */
    private BigDecimal calculaTotalObrigacaoAcessoria(LocalDate dataReferencia) {
        if (andamento.getDispositivoPenalidade().isObrigacaoPrincipal()) {
            return BigDecimal.ZERO;
        } else if (andamento.getDispositivoPenalidade().isTipoMoeda()) {
            // Fixed-amount device: the stored fine, or the minimum updated to dataReferencia when
            // none is stored, times the infraction count; e.g. 50.00 × 4 = 200.00.
            BigDecimal valorInfracaoMulta = andamento.getValorInfracaoMultaAcessoria() == null ? andamento.getDispositivoPenalidade().getValorMinimoAtualizadoRelatorio(dataReferencia) : andamento.getValorInfracaoMultaAcessoria();
            return valorInfracaoMulta.multiply(BigDecimal.valueOf(andamento.getQuantidadeInfracao().intValue()));
        } else if (andamento.getDispositivoPenalidade().isTipoMoedaPercentual()) {
            // The base counts once and each extra infraction adds base × percentage / 100. With
            // base 1000, 10% and 3 infractions: 1000/100 = 10.000000, × 10 × 2 = 200, giving 1200.
            return andamento.getValorBaseCalculo().add(
                    andamento.getValorBaseCalculo().divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN)
                            .multiply(andamento.getDispositivoPenalidade().getPercentualInfracaoAi())
                            .multiply(BigDecimal.valueOf(andamento.getQuantidadeInfracao().intValue() - 1)));
        } else if (andamento.getDispositivoPenalidade().isPeriodoCertoMensal()) {
            // Monthly fixed-period device: sums the considered fine of each accessory-obligation
            // competência.
            return andamento.getListaCompetenciasObrigacaoAcessoria().stream().map(AndamentoCompetencia::getValorMultaInfracaoConsiderada).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        // Remaining types apply the percentage once to the base: 10/100 = 0.100000, so 1000 ×
        // 0.100000 = 100.
        return andamento.getValorBaseCalculo().multiply(
                andamento.getDispositivoPenalidade().getPercentualInfracaoAi()
                        .divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN));
    }

    /**
     * Goes through the cached getters, so calling it fills those fields. For non-NLD the
     * infraction is added and the sum truncated (DOWN) to cents, e.g. 100.456 becomes 100.45; the
     * NLD sum is left unrounded until calculaValorInfracaoComReincidencia rounds it.
     */
    private BigDecimal calculaTotalObrigacaoPrincipal() {
        if (andamento.isNld()) {
            return getTotalAtualizado().add(getTotalJuros()).add(getTotalMulta());
        } else {
            return getTotalAtualizado().add(getTotalJuros()).add(getTotalMulta()).add(getTotalInfracao()).setScale(2, RoundingMode.DOWN);
        }
    }

    /**
     * Report counterpart with no rounding of its own; calculaTotalRelatorio rounds the final
     * figure.
     */
    private BigDecimal calculaTotalObrigacaoPrincipalRelatorio() {
        if (andamento.isNld()) {
            return getTotalAtualizadoRelatorio().add(getTotalJurosRelatorio()).add(getTotalMultaRelatorio());
        } else {
            return getTotalAtualizadoRelatorio().add(getTotalJurosRelatorio()).add(getTotalMultaRelatorio()).add(getTotalInfracaoRelatorio());
        }
    }

    /**
     * Sum of each value's stored updated amount, unrounded.
     */
    private BigDecimal calculaTotalAtualizado() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValores().stream().map(ValorQuadroEntity::getValorAtualizado).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private BigDecimal calculaTotalAtualizadoRelatorio() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        // Each value is corrected from its due date to the lavratura date with the configured
        // correction index, using the tributo of the value's own quadro, and the corrections are
        // summed without rounding.
        BigDecimal result = BigDecimal.ZERO;
        LocalDate dataLavraturaAndamento = andamento.getDataLavraturaAsLocalDate();
        IndiceCorporativoEntity indiceCorrecaoMonetaria = ParametroAdmfisUtils.getIndiceCorrecaoMonetaria();

        for (ValorQuadroEntity valor : andamento.getListaValores()) {
            TributoCorporativoEntity tributo = valor.getQuadroDemonstrativoCredito().getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico();
            BigDecimal valorCorrecaoMonetaria = CalculoCorrecaoMonetaria.newInstance()
                    .tributo(tributo)
                    .competencia(valor.getCompetencia())
                    .indice(indiceCorrecaoMonetaria)
                    .baseCalculo(valor.getValorDevido())
                    .dataVencimento(valor.getDataVencimento())
                    .dataCalculo(dataLavraturaAndamento)
                    .calculaCorrecaoMonetaria();

            result = result.add(valorCorrecaoMonetaria);
        }

        return result;
    }

    /**
     * Interest as a percentage of the amount due, divided at scale 6 HALF_DOWN and then multiplied
     * by 100: juros 25 over devido 500 gives 0.050000 × 100 = 5.000000. When the parameter adds
     * the fine to the base, multa 100 makes it 25/600 = 0.041667 × 100 = 4.166700.
     */
    private BigDecimal calculaPercentualJuros() {
        if (getTotalDevido() == null
                || getTotalJuros().doubleValue() < 0.005
                || BigDecimal.ZERO.equals(getTotalJuros())) {
            // Interest below half a cent, or exactly zero, reports 1 rather than a computed ratio.
            return BigDecimal.ONE;
        }

        BigDecimal baseCalculoJuros = getTotalDevido();

        if (ParametroAdmfisUtils.isBaseCalculoJurosSomaMora()) {
            baseCalculoJuros = baseCalculoJuros.add(getTotalMulta());
        }

        return getTotalJuros().divide(baseCalculoJuros, 6, RoundingMode.HALF_DOWN).multiply(BigDecimal.valueOf(100));
    }

    private BigDecimal calculaSomaValoresDevido() {
        // Only principal-obligation AI/NLD/TCD andamentos report an amount due here; all others
        // get zero.
        if (!andamento.isAiNldTcdObrigacaoPrincipal()) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValores().stream().map(ValorQuadroEntity::getValorDevido).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal calculaSomaValoresPago() {
        // There is no ordem de serviço guard, so paid amounts are summed for every andamento.
        return andamento.getListaValores().stream().map(ValorQuadroEntity::getValorPago).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal calculaTotalJurosRelatorio() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal result = BigDecimal.ZERO;
        LocalDate dataLavraturaAndamento = andamento.getDataLavraturaAsLocalDate();

        for (ValorQuadroEntity valor : andamento.getListaValores()) {
            // Only a ValorProprioEntity is asked for its Simples Nacional flag; any other value
            // type is treated as not Simples Nacional.
            Boolean ehSimplesNacional = false;
            if (valor instanceof ValorProprioEntity){
                ehSimplesNacional = valor.isSimplesNacional();
            }

            // Report-mode interest on each value's interest base, from its due date to the
            // lavratura date; the sum is rounded HALF_UP to cents at the end.
            BigDecimal valorJurosMora = CalculoJurosMora.newInstance()
                    .tributo(valor.getQuadroDemonstrativoCredito().getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico())
                    .competencia(valor.getCompetencia())
                    .baseCalculo(valor.getValorBaseCalculoJurosMora())
                    .dataVencimento(valor.getDataVencimento())
                    .dataCalculo(dataLavraturaAndamento)
                    .simplesNacional(ehSimplesNacional)
                    .relatorio()
                    .calculaJuros();

            result = result.add(valorJurosMora);
        }

        return result.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal calculaTotalMultaRelatorio() {
        if (andamento.getOrdemServicoTributo() == null) {
            return BigDecimal.ZERO;
        } else if (andamento.isAiTcd() && ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue()) {
            return BigDecimal.ZERO;
        }

        BigDecimal result = BigDecimal.ZERO;

        for (ValorQuadroEntity valor : andamento.getListaValores()) {
            // Fine on each value's stored updated amount from its due date to the lavratura date,
            // bounded by the value's own daily and maximum percentages; the sum is left unrounded.
            BigDecimal multaMora = CalculoMultaMora.newInstance()
                    .tributo(valor.getQuadroDemonstrativoCredito().getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico())
                    .competencia(valor.getCompetencia())
                    .baseCalculo(valor.getValorAtualizado())
                    .dataVencimento(valor.getDataVencimento())
                    .dataCalculo(andamento.getDataLavraturaAsLocalDate())
                    .percentualDiario(valor.getPercentualMultaMoraDiario())
                    .percentualMaximo(valor.getPercentualMultaMoraMaximo())
                    .calculaMultaMora();

            result = result.add(multaMora);
        }

        return result;
    }

    private BigDecimal calculaTotalInfracaoRelatorio() {
        // For accessory obligations the report infraction is the whole report total, min/max clamp
        // included, rounded to cents.
        if (andamento.isAiNldTcdObrigacaoAcessoria()) {
            return getTotalRelatorio().setScale(2, RoundingMode.HALF_UP);
        } else if (andamento.isNld()) {
            return BigDecimal.ZERO;
        }

        return andamento.getListaValoresInfracao().stream().map(IValores::getValorInfracaoRelatorio).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * A missing penalty device gives zero. Otherwise the accessory base is valued at the device's
     * end of validity before reincidência is applied.
     */
    private BigDecimal calculaValorInfracaoComReincidencia() {
        if (andamento.getDispositivoPenalidade() == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal valorTotal;

        if (andamento.getDispositivoPenalidade().isObrigacaoPrincipal()) {
            valorTotal = calculaTotalObrigacaoPrincipal();
        } else {
            valorTotal = calculaTotalObrigacaoAcessoria(andamento.getDispositivoPenalidade().getFimVigencia());
        }

        valorTotal = CalculoReincidencia.newInstance().andamento(andamento)
                .valorInfracao(valorTotal)
                .calculaReincidencia();

        // The maximum is checked first, so only one bound can apply. With max 1000, a total of
        // 1500 becomes 1000; with min 200, a total of 150 becomes 200.
        if (isSuperouValorMaximo(valorTotal)) {
            valorTotal = andamento.getDispositivoPenalidade().getValorMaximoAtualizado();
        } else if (isNaoAtingiuValorMinimo(valorTotal)) {
            valorTotal = andamento.getDispositivoPenalidade().getValorMinimoAtualizado();
        }

        return valorTotal.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal calculaTotalRelatorio() {
        if (andamento.getDispositivoPenalidade() == null) {
            return BigDecimal.ZERO;
        }

        // In the report variant the accessory base is valued at the lavratura date and no
        // reincidência is applied. The replacement bounds are the relatorio values at that date,
        // while the clamp decision still compares against the non-report updated bounds in
        // isSuperouValorMaximo and isNaoAtingiuValorMinimo.
        LocalDate dataLavraturaAiTcdNld = andamento.getDataLavraturaAsLocalDate();
        BigDecimal valorTotal;

        if (andamento.getDispositivoPenalidade().isObrigacaoPrincipal()) {
            valorTotal = calculaTotalObrigacaoPrincipalRelatorio();
        } else {
            valorTotal = calculaTotalObrigacaoAcessoria(dataLavraturaAiTcdNld);
        }

        if (isSuperouValorMaximo(valorTotal)) {
            valorTotal = andamento.getDispositivoPenalidade().getValorMaximoAtualizadoRelatorio(dataLavraturaAiTcdNld);
        } else if (isNaoAtingiuValorMinimo(valorTotal)) {
            valorTotal = andamento.getDispositivoPenalidade().getValorMinimoAtualizadoRelatorio(dataLavraturaAiTcdNld);
        }

        return valorTotal.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * A cap of zero or less disables the check. The comparison goes through double, and a total
     * equal to the cap is left unchanged.
     */
    private boolean isSuperouValorMaximo(BigDecimal valorTotal) {
        return andamento.getDispositivoPenalidade().getValorMaximoAtualizado().doubleValue() > 0
                && andamento.getDispositivoPenalidade().getValorMaximoAtualizado().doubleValue() < valorTotal.doubleValue();
    }

    /**
     * Same rule for the floor: it is active only when the minimum is positive, and a total equal
     * to the minimum is left unchanged.
     */
    private boolean isNaoAtingiuValorMinimo(BigDecimal valorTotal) {
        return andamento.getDispositivoPenalidade().getValorMinimoAtualizado().doubleValue() > 0
                && andamento.getDispositivoPenalidade().getValorMinimoAtualizado().doubleValue() > valorTotal.doubleValue();
    }

}
