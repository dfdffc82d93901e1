/*
 * Computes late-payment interest on a base amount between a due date and a calculation date,
 * returning the interest alone. After the fluent setters, calculaJuros rejects negative bases,
 * defaults the calculation date to today, and chooses between the shared ComponenteCalculo engine
 * and a manual calculation. The manual calculation, selected by
 * ParametroAdmfisUtils.getTipoJuros(), uses either a flat monthly percentage times whole months or
 * the sum of the monthly percentages stored as IndiceValorCorporativoEntity rows. The relatorio
 * flag changes how index rows at the edges of the period are counted.
 */
package br.com.mivalin.admfis.client.calculo;

import br.com.mivalin.admfis.client.excecao.IndiceValorException;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.calculo.ComponenteCalculo;
import br.com.mivalin.core.calculo.ComponenteCalculoResultado;
import br.com.mivalin.core.calculo.core.SaidaDividaCalculo;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity_;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.function.Predicate;

/**
 * Calcula juros de mora
 */
public final class CalculoJurosMora {

    private TributoCorporativoEntity tributo;
    /**
     * No setter fills this field; calculaJurosPorIndice assigns it from the parameters before
     * calculaDataInicio and isSelic read it.
     */
    private IndiceCorporativoEntity indiceJuros;
    private YearMonth competencia;
    private LocalDate dataVencimento;
    private LocalDate dataCalculo;
    private BigDecimal baseCalculo;
    /**
     * Selects the Simples Nacional interest index and adds one percentage point to the summed
     * rates.
     */
    private boolean simplesNacional;
    /**
     * Report mode counts index rows on both edges of the period, and for an index named SELIC it
     * drops the last month.
     */
    private boolean relatorio;

    private CalculoJurosMora() {
        super();
    }

    public static CalculoJurosMora newInstance() {
        return new CalculoJurosMora();
    }

    public CalculoJurosMora relatorio() {
        this.relatorio = true;
        return this;
    }

    public CalculoJurosMora competencia(YearMonth competencia) {
        this.competencia = competencia;
        return this;
    }

    public CalculoJurosMora dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoJurosMora dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    public CalculoJurosMora baseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
        return this;
    }

    public CalculoJurosMora simplesNacional(boolean simplesNacional) {
        this.simplesNacional = simplesNacional;
        return this;
    }

    public CalculoJurosMora tributo(TributoCorporativoEntity tributo) {
        this.tributo = tributo;
        return this;
    }

    public BigDecimal calculaJuros() {
        if (this.baseCalculo != null && this.baseCalculo.doubleValue() < 0) {
            return BigDecimal.ZERO;
        }
        this.dataCalculo = this.dataCalculo == null ? LocalDate.now() : this.dataCalculo;
        if (ParametroAdmfisUtils.isUtilizaComponenteCalculo()) {
            return calculaJurosComponenteCalculo();
        } else {
            return calculaJurosManual();
        }
    }


    private BigDecimal calculaJurosComponenteCalculo() {
        if (NumberUtils.isNullOrZero(this.baseCalculo)) {
            return BigDecimal.ZERO;
        }

        BigDecimal valorJurosComponentCalculo = BigDecimal.ZERO;
        final ComponenteCalculoResultado resultado = ComponenteCalculo.newInstance()
                .tributo(this.tributo)
                .competencia(this.competencia)
                .baseCalculo(this.baseCalculo)
                .dataVencimento(this.dataVencimento)
                .dataCalculo(this.dataCalculo).calcula();
        if (resultado.getValores().isPresent()) {
            // Only the engine's interest part is returned, and missing values give zero.
            valorJurosComponentCalculo = ((SaidaDividaCalculo) resultado.getValores().get()).getJurosMora();
        }
        return valorJurosComponentCalculo;
    }

    private BigDecimal calculaJurosManual() {
        if (isDataVencimentoNulaOuHoje() || isBaseCalculoNulaOuZero()) {
            return BigDecimal.ZERO;
        }

        if (JurosType.PERCENTUAL_MES.equals(ParametroAdmfisUtils.getTipoJuros())) {
            return calculaJurosPorPercentual();
        } else {
            return calculaJurosPorIndice();
        }

    }

    private boolean isDataVencimentoNulaOuHoje() {
        // This is true also when the calculation date falls before the due date, not only on the
        // same day.
        return dataVencimento == null || dataCalculo.isEqual(dataVencimento) || dataCalculo.isBefore(dataVencimento);
    }

    private boolean isBaseCalculoNulaOuZero() {
        // BigDecimal.equals compares scale too, so a zero written with decimals, such as 0.00,
        // does not match here and goes on to the rate calculation.
        return baseCalculo == null || baseCalculo.equals(BigDecimal.ZERO);
    }

    private LocalDate calculaDataInicio() {
        return ParametroAdmfisUtils.isJurosContaMesVencimento() &&
                indiceJuros != null &&
                indiceJuros.getNome() != null && indiceJuros.getNome().toUpperCase().contains("SELIC") ?
                dataVencimento.minusMonths(1) : dataVencimento;
    }

    private boolean isSelic() {
        return indiceJuros != null && indiceJuros.getNome() != null && indiceJuros.getNome().contains("SELIC");
    }

    private BigDecimal calculaJurosPorPercentual() {
        final double percentualJurosMensal = ParametroAdmfisUtils.getPercentualJurosMensal().doubleValue();
        // The base is divided by 100 to six places and then multiplied by whole months times the
        // monthly rate. A base of 1000 over 3 full months at 1 percent gives 10 times 3, which is
        // 30. ChronoUnit.MONTHS counts only complete months, so a partial month adds nothing.
        return baseCalculo.divide(BigDecimal.valueOf(100L), 6, RoundingMode.HALF_DOWN)
                .multiply(BigDecimal.valueOf(ChronoUnit.MONTHS.between(dataVencimento, dataCalculo) * percentualJurosMensal));
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    private BigDecimal calculaJurosPorIndice() {
        // A null parameter stops here with a validation message. calculaDataInicio unboxes this
        // value and would fail on null.
        if (ParametroAdmfisUtils.isJurosContaMesVencimento() == null) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.parametroNaoPreenchido", new String[]{"#" + BundleUtils.messageBundle("label.jurosDeveContarMesVencimento")}));
        }
        if (relatorio && (dataVencimento.isEqual(dataCalculo) || dataVencimento.isAfter(dataCalculo))) {
            return BigDecimal.ZERO;
        }
        indiceJuros = simplesNacional ? ParametroAdmfisUtils.getIndiceJurosSimplesNacional() : ParametroAdmfisUtils.getIndiceJuros();
        final LocalDate inicioBusca = calculaDataInicio();
        final LocalDate fimBusca = relatorio && isSelic() ? dataCalculo.minusMonths(1) : dataCalculo;

        try {
            Predicate<IndiceValorCorporativoEntity> filtro;
            // The query already bounds rows inclusively. The report filter keeps both edges, while
            // the normal filter drops rows dated exactly on the start or on the calculation date.
            if (relatorio) {
                filtro = v -> ((v.getDataReferencia().isAfter(inicioBusca) || v.getDataReferencia().isEqual(inicioBusca)) &&
                        (v.getDataReferencia().isBefore(fimBusca) || v.getDataReferencia().isEqual(fimBusca)));
            } else {
                filtro = v -> v.getDataReferencia().isAfter(inicioBusca) && v.getDataReferencia().isBefore(dataCalculo);
            }
            // The percentages of all matching rows are summed, not compounded; with no rows the
            // sum is zero, and so is the interest.
            BigDecimal totalPercentual = IndiceValorCorporativoJpqlBuilder.newInstance().where()
                    .equalsTo("indiceCorporativo", indiceJuros).and()
                    .greaterOrEqualsThan(IndiceValorCorporativoEntity_.dataReferencia, inicioBusca).and()
                    .lessOrEqualsThan(IndiceValorCorporativoEntity_.dataReferencia, fimBusca).collect().list().stream()
                    .filter(filtro)
                    .map(IndiceValorCorporativoEntity::getPercentual).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (this.simplesNacional) {
                totalPercentual = totalPercentual.add(BigDecimal.valueOf(1));
            }
            // Adds one more percentage point when PrefeituraUtils.isSorocaba() holds, the
            // calculation date is in the current month and year, and its day is past the parameter
            // due day.
            if (dataCalculo.getYear() == Year.now().getValue() && dataCalculo.getMonth().getValue() == YearMonth.now().getMonth().getValue()
                    && dataCalculo.getDayOfMonth() > ParametroAdmfisUtils.getDiaVencimento().intValue() && PrefeituraUtils.isSorocaba()) {
                totalPercentual = totalPercentual.add(BigDecimal.ONE);
            }
            // For example, summed rates of 12.5 on a base of 1000 give a factor of 0.125 and
            // interest of 125.00. The product is computed in double and rounded half up to cents.
            final double fator = totalPercentual.doubleValue() / BigDecimal.valueOf(100L).doubleValue();
            return BigDecimal.valueOf(baseCalculo.doubleValue() * fator).setScale(2, RoundingMode.HALF_UP);
        } catch (final RuntimeException nre) {
            LogUtils.generate(nre);
            throw new IndiceValorException(ParametroAdmfisUtils.getIndiceJuros().getNome(), dataVencimento, dataCalculo);
        }
    }

}
