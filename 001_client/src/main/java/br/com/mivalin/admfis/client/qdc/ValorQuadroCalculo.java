/*
 * Computes and caches, for one ValorQuadroEntity, five values: the monetary correction, the
 * correction factor, the late-payment fine, the interest base and the interest. Each public getter
 * computes its value on first call through a private calcula method and stores it in a field,
 * where null means not yet computed. The calculations feed each other through these getters. The
 * interest base reads the corrected value and, depending on global ParametroAdmfisUtils flags, the
 * fine, and the interest reads that base. The entity's fields are read only at first access, so
 * the entity must replace this object (reiniciaValoresCalculo) after its inputs change.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.calculo.CalculoCorrecaoMonetaria;
import br.com.mivalin.admfis.client.calculo.CalculoFatorCorrecaoMonetaria;
import br.com.mivalin.admfis.client.calculo.CalculoJurosMora;
import br.com.mivalin.admfis.client.calculo.CalculoMultaMora;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class ValorQuadroCalculo {

    /**
     * Source of the competence, due date, amounts, tributo and calculation date for every
     * calculation; it is only read here, never written.
     */
    private ValorQuadroEntity valorQuadro;
    private BigDecimal valorBaseCalculoJurosMora;
    private BigDecimal valorAtualizado;
    private BigDecimal valorAtualizadoRelatorio;
    private BigDecimal fatorCorrecao;
    private BigDecimal valorMultaMora;
    private BigDecimal valorJurosMora;
    /**
     * Holds the interest for one extra percentage only; it is valid just for the percentage kept
     * in percentualJurosMoraComPercentual.
     */
    private BigDecimal valorJurosMoraComPercentual;
    private BigDecimal percentualJurosMoraComPercentual;

    public ValorQuadroCalculo(ValorQuadroEntity valorQuadro) {
        this.valorQuadro = valorQuadro;
    }

    public BigDecimal getValorBaseCalculoJurosMora() {
        // A null field triggers computation, so if a calculator itself returned null the value
        // would be recomputed on every call.
        if (valorBaseCalculoJurosMora == null) {
            valorBaseCalculoJurosMora = calculaValorBaseCalculoJurosMora();
        }
        return valorBaseCalculoJurosMora;
    }

    public BigDecimal getValorAtualizado() {
        if (valorAtualizado == null) {
            valorAtualizado = calculaValorAtualizado();
        }
        return valorAtualizado;
    }

    public BigDecimal getValorAtualizadoRelatorio() {
        if (valorAtualizadoRelatorio == null) {
            valorAtualizadoRelatorio = calculaValorAtualizadoRelatorio();
        }
        return valorAtualizadoRelatorio;
    }

    public BigDecimal getFatorCorrecao() {
        if (fatorCorrecao == null) {
            fatorCorrecao = calculaFatorCorrecao();
        }
        return fatorCorrecao;
    }

    public BigDecimal getValorMultaMora() {
        if (valorMultaMora == null) {
            valorMultaMora = calculaValorMultaMora();
        }
        return valorMultaMora;
    }

    public BigDecimal getValorJurosMora() {
        if (valorJurosMora == null) {
            valorJurosMora = calculaValorJurosMora();
        }
        return valorJurosMora;
    }

    public BigDecimal getValorJurosMoraComPercentual(BigDecimal percentual) {
        // Recomputes when nothing is cached or the percentage differs from the last one.
        // BigDecimal.equals is scale-sensitive, so 20 and 20.0 count as different, while two nulls
        // count as equal. Only the latest percentage is kept, so alternating between two
        // percentages recomputes each time.
        if (valorJurosMoraComPercentual == null || !Objects.equals(percentualJurosMoraComPercentual, percentual)) {
            valorJurosMoraComPercentual = calculaValorJurosMoraComPercentual(percentual);
            percentualJurosMoraComPercentual = percentual;
        }
        return valorJurosMoraComPercentual;
    }

    public ValorQuadroEntity getValorQuadro() {
        return valorQuadro;
    }

    private BigDecimal calculaValorAtualizado() {
        // Without a quadro there is nothing to correct, so zero is returned before the tributo
        // lookup, which goes through the quadro.
        if (valorQuadro.getQuadroDemonstrativoCredito() == null) {
            return BigDecimal.ZERO;
        }
        // The correction index comes from global configuration, not from the entity.
        IndiceCorporativoEntity indiceCorrecaoMonetaria = ParametroAdmfisUtils.getIndiceCorrecaoMonetaria();
        TributoCorporativoEntity tributo = valorQuadro.getTributoCorporativoMovimentoEconomico();
        // Corrects valorDevido from the due date up to dataCalculo, using the entity's tributo and
        // competence.
        return CalculoCorrecaoMonetaria.newInstance().tributo(tributo).competencia(valorQuadro.getCompetencia())
                .indice(indiceCorrecaoMonetaria).baseCalculo(valorQuadro.getValorDevido())
                .dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo())
                .calculaCorrecaoMonetaria();
    }

    private BigDecimal calculaFatorCorrecao() {
        if (valorQuadro.getQuadroDemonstrativoCredito() == null) {
            return BigDecimal.ZERO;
        }
        IndiceCorporativoEntity indiceCorrecaoMonetaria = ParametroAdmfisUtils.getIndiceCorrecaoMonetaria();
        // Unlike the corrected value, the factor depends only on the index and the two dates, not
        // on any amount.
        return CalculoFatorCorrecaoMonetaria.newInstance().indice(indiceCorrecaoMonetaria)
                .dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo())
                .calculaFatorCorrecaoMonetaria();
    }

    private BigDecimal calculaValorMultaMora() {
        // No due date means no delay to charge, so the fine is zero.
        if (valorQuadro.getDataVencimento() == null) {
            return BigDecimal.ZERO;
        }
        // Daily and maximum percentages depend on whether the quadro is proprio or retido, as the
        // entity getters choose.
        BigDecimal percentualMultaMoraDiaria = valorQuadro.getPercentualMultaMoraDiario();
        BigDecimal percentualMultaMoraMaximo = valorQuadro.getPercentualMultaMoraMaximo();
        BigDecimal valorBaseMultaMora;
        // With the calculation-component flag on, the fine applies to the uncorrected valorDevido.
        // Otherwise it applies to the corrected value, which computes and caches
        // calculaValorAtualizado first.
        if (ParametroAdmfisUtils.isUtilizaComponenteCalculo()) {
            valorBaseMultaMora = valorQuadro.getValorDevido();
        } else {
            valorBaseMultaMora = getValorAtualizado();
        }
        TributoCorporativoEntity tributo = valorQuadro.getTributoCorporativoMovimentoEconomico();
        return CalculoMultaMora.newInstance().tributo(tributo).competencia(valorQuadro.getCompetencia())
                .baseCalculo(valorBaseMultaMora).dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo())
                .percentualDiario(percentualMultaMoraDiaria).percentualMaximo(percentualMultaMoraMaximo)
                .calculaMultaMora();
    }

    private BigDecimal calculaValorBaseCalculoJurosMora() {
        BigDecimal baseCalculoJuros;
        if (ParametroAdmfisUtils.isUtilizaComponenteCalculo()) {
            baseCalculoJuros = valorQuadro.getValorDevido();
        } else {
            baseCalculoJuros = getValorAtualizado();
        }
        // Example: devido 1000.00, corrected 1050.00, fine 210.00. With the component flag off and
        // the sum flag on, the base is 1050.00 + 210.00 = 1260.00. With the component flag on, it
        // is 1000.00 + 210.00 = 1210.00.
        if (ParametroAdmfisUtils.isBaseCalculoJurosSomaMora()) {
            baseCalculoJuros = baseCalculoJuros.add(getValorMultaMora());
        }
        return baseCalculoJuros;
    }

    private BigDecimal calculaValorJurosMora() {
        // BigDecimal.equals compares scale, so only a zero of scale 0 such as BigDecimal.ZERO
        // returns early. A base of 0.00 still goes to the interest calculator.
        if (BigDecimal.ZERO.equals(getValorBaseCalculoJurosMora())) {
            return BigDecimal.ZERO;
        }
        TributoCorporativoEntity tributoCorporativo = valorQuadro.getTributoCorporativoMovimentoEconomico();
        // Interest is always requested with simplesNacional(false), whatever the entity's own
        // simplesNacional flag says.
        return CalculoJurosMora.newInstance().tributo(tributoCorporativo).competencia(valorQuadro.getCompetencia())
                .baseCalculo(getValorBaseCalculoJurosMora()).dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo()).simplesNacional(false)
                .calculaJuros();
    }

    private BigDecimal calculaValorJurosMoraComPercentual(BigDecimal percentual) {
        if (BigDecimal.ZERO.equals(getValorBaseCalculoJurosMora())) {
            return BigDecimal.ZERO;
        }
        // Raises the base by percentual per cent before computing interest. For base 1260.00 and
        // percentual 20: 1260.00 / 100 = 12.600000 (six decimals, HALF_DOWN), and times 20 gives
        // 252.000000, so interest runs on 1512.000000. A null percentual makes multiply throw
        // NullPointerException.
        BigDecimal valorAdicional = getValorBaseCalculoJurosMora()
                .divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN).multiply(percentual);
        BigDecimal baseCalculo = getValorBaseCalculoJurosMora().add(valorAdicional);
        TributoCorporativoEntity tributo = valorQuadro.getTributoCorporativoMovimentoEconomico();
        return CalculoJurosMora.newInstance().tributo(tributo).competencia(valorQuadro.getCompetencia())
                .baseCalculo(baseCalculo).dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo()).simplesNacional(false)
                .calculaJuros();
    }

    /**
     * Runs the same correction as calculaValorAtualizado but without its early zero return for a
     * missing quadro, and caches the result in its own field.
     */
    private BigDecimal calculaValorAtualizadoRelatorio() {
        IndiceCorporativoEntity indiceCorrecaoMonetaria = ParametroAdmfisUtils.getIndiceCorrecaoMonetaria();
        TributoCorporativoEntity tributo = valorQuadro.getTributoCorporativoMovimentoEconomico();
        return CalculoCorrecaoMonetaria.newInstance().tributo(tributo).competencia(valorQuadro.getCompetencia())
                .indice(indiceCorrecaoMonetaria).baseCalculo(valorQuadro.getValorDevido())
                .dataVencimento(valorQuadro.getDataVencimento())
                .dataCalculo(valorQuadro.getDataCalculo())
                .calculaCorrecaoMonetaria();
    }
}
