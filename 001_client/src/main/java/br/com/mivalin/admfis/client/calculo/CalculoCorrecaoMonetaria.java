/*
 * Computes a monetarily corrected amount, meaning the base plus its correction, for the period
 * from a due date to a calculation date. Callers fill the fields through the fluent setters and
 * then call calculaCorrecaoMonetaria. That method defaults the calculation date to today and picks
 * one of two paths by ParametroAdmfisUtils.isUtilizaComponenteCalculo(): the shared
 * ComponenteCalculo engine, or a factor looked up through CalculoFatorCorrecaoMonetaria. Unlike
 * the interest and fine calculators, both paths return the base together with its correction, not
 * the correction alone.
 */
package br.com.mivalin.admfis.client.calculo;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.calculo.ComponenteCalculo;
import br.com.mivalin.core.calculo.ComponenteCalculoResultado;
import br.com.mivalin.core.calculo.core.SaidaDividaCalculo;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Objects;

public final class CalculoCorrecaoMonetaria {

    /**
     * Only the manual path reads the index; tributo and competencia are read only by the
     * ComponenteCalculo path.
     */
    private IndiceCorporativoEntity indice;
    private YearMonth competencia;
    private LocalDate dataVencimento;
    private LocalDate dataCalculo;
    private BigDecimal baseCalculo;
    private TributoCorporativoEntity tributo;

    private CalculoCorrecaoMonetaria() {
        super();
    }

    public static CalculoCorrecaoMonetaria newInstance() {
        return new CalculoCorrecaoMonetaria();
    }


    public CalculoCorrecaoMonetaria indice(IndiceCorporativoEntity indice) {
        this.indice = indice;
        return this;
    }

    public CalculoCorrecaoMonetaria competencia(YearMonth competencia) {
        this.competencia = competencia;
        return this;
    }

    public CalculoCorrecaoMonetaria dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoCorrecaoMonetaria dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    public CalculoCorrecaoMonetaria baseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
        return this;
    }

    public CalculoCorrecaoMonetaria tributo(TributoCorporativoEntity tributo) {
        this.tributo = tributo;
        return this;
    }

    public BigDecimal calculaCorrecaoMonetaria() {
        // The default is written back into the field, so later calls on the same instance reuse
        // this date instead of taking today again.
        this.dataCalculo = dataCalculo == null ? LocalDate.now() : dataCalculo;
        if (ParametroAdmfisUtils.isUtilizaComponenteCalculo()) {
            return calculaCorrecaoMonetariaComponenteCalculo();
        } else {
            return calculaCorrecaoMonetariaManual();
        }
    }

    private BigDecimal calculaCorrecaoMonetariaComponenteCalculo() {
        // A null or zero base returns zero at once, so the engine is never called for an empty
        // amount.
        if (NumberUtils.isNullOrZero(this.baseCalculo)) {
            return BigDecimal.ZERO;
        }

        BigDecimal valorCorrecaoMonetariaComponenteCalculo = BigDecimal.ZERO;
        final ComponenteCalculoResultado resultado = ComponenteCalculo
                .newInstance()
                .tributo(this.tributo)
                .competencia(this.competencia)
                .baseCalculo(this.baseCalculo)
                .dataVencimento(this.dataVencimento)
                .dataCalculo(this.dataCalculo).calcula();
        // When the engine yields no values, the correction counts as zero and the method returns
        // the base unchanged.
        if (resultado.getValores().isPresent()) {
            valorCorrecaoMonetariaComponenteCalculo = ((SaidaDividaCalculo) resultado.getValores().get()).getAtualizacaoMonetaria();
        }
        valorCorrecaoMonetariaComponenteCalculo = valorCorrecaoMonetariaComponenteCalculo.add(this.baseCalculo);
        return valorCorrecaoMonetariaComponenteCalculo;
    }

    private BigDecimal calculaCorrecaoMonetariaManual() {
        BigDecimal valorCorrecaoMonetariaAdmfis;
        // Only a null base gives zero here; a zero base goes on and becomes zero through the
        // multiplication.
        if (Objects.isNull(this.baseCalculo)) {
            valorCorrecaoMonetariaAdmfis = BigDecimal.ZERO;
        } else if (indice != null && dataVencimento != null) {
            final BigDecimal fatorCorrecaoMonetaria = CalculoFatorCorrecaoMonetaria.newInstance()
                    .indice(indice).dataVencimento(dataVencimento).dataCalculo(dataCalculo)
                    .calculaFatorCorrecaoMonetaria();
            // For example, a base of 100 and a factor of 1.05 give 105. The factor is one when the
            // lookup finds nothing to apply, which leaves the base as it is.
            valorCorrecaoMonetariaAdmfis = this.baseCalculo.multiply(fatorCorrecaoMonetaria);
        } else {
            // Without an index or a due date no correction applies, and the base itself is
            // returned as the corrected value.
            valorCorrecaoMonetariaAdmfis = this.baseCalculo;
        }
        return valorCorrecaoMonetariaAdmfis;
    }

}
