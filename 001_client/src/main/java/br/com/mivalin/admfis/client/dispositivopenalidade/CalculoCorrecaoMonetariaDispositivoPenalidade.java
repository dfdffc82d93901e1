/*
 * Computes the corrected value of a base amount. Callers set the index, due date, optional
 * calculation date and base through chained setters, then call calculaCorrecaoMonetaria. Which
 * PrefeituraUtils check is true decides the method. It either compounds or sums monthly
 * percentages read from IndiceValorCorporativoRepository over a window of reference dates, or
 * multiplies by one stored index value, or applies a factor from
 * CalculoFatorCorrecaoMonetariaDispositivoPenalidade. The three date helpers read dataCalculo and
 * dataVencimento. Results are truncated to two decimals with RoundingMode.DOWN.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoRepository;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Month;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class CalculoCorrecaoMonetariaDispositivoPenalidade {

    /**
     * Field names passed to the repository filters in each municipality branch below.
     */
    private static final String INDICE_CAMPO_INDICE_CORPORATIVO = "indiceCorporativo";
    private static final String INDICE_CAMPO_DATA_BASE = "dataBase";
    private static final String INDICE_CAMPO_DATA_REFERENCIA = "dataReferencia";

    private IndiceCorporativoEntity indice;
    private LocalDate dataVencimento;
    private LocalDate dataCalculo;
    private BigDecimal baseCalculo;

    public CalculoCorrecaoMonetariaDispositivoPenalidade indice(IndiceCorporativoEntity indice) {
        this.indice = indice;
        return this;
    }

    public CalculoCorrecaoMonetariaDispositivoPenalidade dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoCorrecaoMonetariaDispositivoPenalidade dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    public CalculoCorrecaoMonetariaDispositivoPenalidade baseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
        return this;
    }

    public BigDecimal calculaCorrecaoMonetaria() {
        // BigDecimal.equals also compares scale, so only a zero of scale 0 takes this early
        // return; a value such as 0.00 goes on through the calculation.
        if (baseCalculo == null || baseCalculo.equals(BigDecimal.ZERO)) {
            return BigDecimal.ZERO;
        }
        // With no index or no due date the base is returned as is, with no scale change.
        if (indice == null || dataVencimento == null) {
            return baseCalculo;
        }
        // The field itself is overwritten, so the date helpers below and the delegated factor
        // calculation all see the same calculation date; this must run before those helpers, which
        // dereference dataCalculo.
        dataCalculo = (dataCalculo == null) ? LocalDate.now() : dataCalculo;
        LocalDate dataReferenciaFim = preencheDataReferenciaFim();
        LocalDate dataBaseConsulta = preencheDataBaseConsulta();
        LocalDate dataReferenciaConsulta = preencheDataReferenciaConsulta();

        // Compound correction: each percentage is applied to the running value, computed in double
        // and truncated only at the end. Example: base 100 with percentages 1 and 2 gives 101,
        // then 101 + 2.02 = 103.02.
        if (PrefeituraUtils.isMaceio()) {
            BigDecimal valorCorrigido = IndiceValorCorporativoRepository.getInstance().searchAllBy(
                    ParamFieldValueBuilder.newInstance(IndiceCorporativoEntity.class)
                            .addFieldValueEqual(INDICE_CAMPO_INDICE_CORPORATIVO, indice)
                            .addFieldValueEqual(INDICE_CAMPO_DATA_BASE, dataBaseConsulta)
                            .addFieldValueLargerEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaConsulta)
                            .addFieldValueLessEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaFim)
                            .build()
            ).stream()
                    .filter(v -> (v.getDataReferencia().isAfter(dataReferenciaConsulta) || v.getDataReferencia().isEqual(dataReferenciaConsulta)) &&
                            (v.getDataReferencia().isBefore(dataReferenciaFim) || v.getDataReferencia().isEqual(dataReferenciaFim)))
                    .map(IndiceValorCorporativoEntity::getPercentual)
                    .reduce(baseCalculo, (valorAcumulado, percentual) ->
                            valorAcumulado.add(BigDecimal.valueOf((valorAcumulado.doubleValue() / 100) * percentual.doubleValue())));
            return valorCorrigido.setScale(2, RoundingMode.DOWN);
        }
        // Simple correction: the percentages in the window are summed and applied once, so unlike
        // the compound branch the order of the rows does not matter.
        if (PrefeituraUtils.isUberlandia()) {
            BigDecimal totalPercentual = IndiceValorCorporativoRepository.getInstance().searchAllBy(
                    ParamFieldValueBuilder.newInstance(IndiceCorporativoEntity.class)
                            .addFieldValueEqual(INDICE_CAMPO_INDICE_CORPORATIVO, indice)
                            .addFieldValueEqual(INDICE_CAMPO_DATA_BASE, dataBaseConsulta)
                            .addFieldValueLargerEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaConsulta)
                            .addFieldValueLessEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaFim)
                            .build()
            ).stream()
                    .filter(v -> (v.getDataReferencia().isAfter(dataReferenciaConsulta) || v.getDataReferencia().isEqual(dataReferenciaConsulta)) &&
                            (v.getDataReferencia().isBefore(dataReferenciaFim) || v.getDataReferencia().isEqual(dataReferenciaFim)))
                    .map(IndiceValorCorporativoEntity::getPercentual)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // One point is added to the summed percentage before the factor is built.
            totalPercentual = totalPercentual.add(BigDecimal.valueOf(1));

            // Example: percentages 1 and 2 sum to 3, plus 1 gives 4, so the factor is 1.04 and a
            // base of 100 yields 104.00.
            BigDecimal fatorCorrecaoMonetaria = BigDecimal.valueOf(1 + (totalPercentual.doubleValue() / (BigDecimal.valueOf(100)).doubleValue()));
            return baseCalculo.multiply(fatorCorrecaoMonetaria).setScale(2, RoundingMode.DOWN);
        }

        // Compounds month by month in ascending dataReferencia order, truncating to two decimals
        // after every step. The result can therefore differ from the compound branch above, which
        // truncates only once.
        if (PrefeituraUtils.isSorocaba()) {
            List<IndiceValorCorporativoEntity> listaValoresIndices = IndiceValorCorporativoRepository.getInstance().searchAllBy(
                    ParamFieldValueBuilder.newInstance(IndiceCorporativoEntity.class)
                            .addFieldValueEqual(INDICE_CAMPO_INDICE_CORPORATIVO, indice)
                            .addFieldValueEqual(INDICE_CAMPO_DATA_BASE, dataBaseConsulta)
                            .addFieldValueLargerEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaConsulta)
                            .addFieldValueLessEqual(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaFim)
                            .build()
            ).stream()
                    .filter(v -> (v.getDataReferencia().isAfter(dataReferenciaConsulta) || v.getDataReferencia().isEqual(dataReferenciaConsulta)) &&
                            (v.getDataReferencia().isBefore(dataReferenciaFim) || v.getDataReferencia().isEqual(dataReferenciaFim)))
                    .sorted(Comparator.comparing(IndiceValorCorporativoEntity::getDataReferencia))
                    .collect(Collectors.toList());

            BigDecimal valorCorrido = baseCalculo;
            for (IndiceValorCorporativoEntity indiceValorCorporativo : listaValoresIndices) {
                // Example: 100.00 at 1.5% becomes 101.50; then 0.333% of 101.50 is 0.337995,
                // giving 101.837995, truncated to 101.83.
                valorCorrido = valorCorrido.add(BigDecimal.valueOf((valorCorrido.doubleValue() / 100) * indiceValorCorporativo.getPercentual().doubleValue()))
                        .setScale(2, RoundingMode.DOWN);
            }
            return valorCorrido.setScale(2, RoundingMode.DOWN);
        }

        // Outside those municipalities, both MOEDA_CORRENTE and INDICE_VALOR multiply the base by
        // the single value stored for the index at the calculation date.
        if (IndicadorEconomicoType.MOEDA_CORRENTE.equals(indice.getTipoValor())) {
            IndiceValorCorporativoEntity indiceValor = IndiceValorCorporativoRepository.getInstance()
                    .recuperaIndiceValorPorIndiceEDataReferencia(indice, dataCalculo);
            return baseCalculo.multiply(indiceValor.getValor()).setScale(2, RoundingMode.DOWN);
        } else if (IndicadorEconomicoType.INDICE_VALOR.equals(indice.getTipoValor())) {
            IndiceValorCorporativoEntity indiceValor = IndiceValorCorporativoRepository.getInstance()
                    .recuperaIndiceValorPorIndiceEDataReferencia(indice, dataCalculo);
            return baseCalculo.multiply(indiceValor.getValor()).setScale(2, RoundingMode.DOWN);
        } else {
            // Any other index type uses the looked-up factor. That factor is 1 when the due date
            // is still in the future, which leaves the base unchanged apart from scale.
            BigDecimal fatorCorrecaoMonetaria = new CalculoFatorCorrecaoMonetariaDispositivoPenalidade()
                    .indice(indice)
                    .dataVencimento(dataVencimento)
                    .dataCalculo(dataCalculo)
                    .calculaFatorCorrecaoMonetaria();

            return baseCalculo.multiply(fatorCorrecaoMonetaria).setScale(2, RoundingMode.DOWN);
        }
    }

    /**
     * The end of the window is the first day of the calculation month. Under isMaceio it falls in
     * the previous year, so a calculation in May of year Y ends on the first of May of Y-1.
     */
    private LocalDate preencheDataReferenciaFim() {
        int ano = PrefeituraUtils.isMaceio() ? (dataCalculo.getYear() - 1) : dataCalculo.getYear();
        return LocalDate.of(ano, dataCalculo.getMonth().getValue(), 1);
    }

    private LocalDate preencheDataBaseConsulta() {
        // Under isMaceio the year comes from the system clock rather than from dataCalculo.
        int ano = PrefeituraUtils.isMaceio() ? LocalDate.now().getYear() : dataCalculo.getYear();
        return LocalDate.of(ano, Month.JANUARY.getValue(), 1);
    }

    /**
     * The window starts on January 1 of the due year. Under isSorocaba the year moves one forward,
     * and under isUberlandia the due month replaces January. A due date in March of Y gives March
     * 1 of Y, January 1 of Y+1, or January 1 of Y.
     */
    private LocalDate preencheDataReferenciaConsulta() {
        int ano = PrefeituraUtils.isSorocaba() ? dataVencimento.getYear() + 1 : dataVencimento.getYear();
        int mes = PrefeituraUtils.isUberlandia() ? dataVencimento.getMonth().getValue() : Month.JANUARY.getValue();

        return LocalDate.of(ano, mes, 1);
    }
}
