/*
 * Looks up the monetary correction factor for an index between a due date and a calculation date.
 * The caller sets the index and dates through the fluent setters and calls
 * calculaFatorCorrecaoMonetaria. That method reads one IndiceValorCorporativoEntity row keyed by
 * the index, the first of January of the calculation year, and the first of January of the due
 * year. A factor of one, meaning no correction, comes back when inputs are missing, when the due
 * date lies in the future, or when the lookup fails.
 */
package br.com.mivalin.admfis.client.calculo;

import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoRepository;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.util.LogUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;

public final class CalculoFatorCorrecaoMonetaria {

    private IndiceCorporativoEntity indice;
    private transient LocalDate dataVencimento;
    private transient LocalDate dataCalculo;

    private CalculoFatorCorrecaoMonetaria() {
        super();
    }

    public static CalculoFatorCorrecaoMonetaria newInstance() {
        return new CalculoFatorCorrecaoMonetaria();
    }


    public CalculoFatorCorrecaoMonetaria indice(IndiceCorporativoEntity indice) {
        this.indice = indice;
        return this;
    }

    public CalculoFatorCorrecaoMonetaria dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoFatorCorrecaoMonetaria dataCalculo(LocalDate fim) {
        this.dataCalculo = fim;
        return this;
    }

    public BigDecimal calculaFatorCorrecaoMonetaria() {

        // Sem índice, sem data de vencimento ou com vencimento futuro, o fator de correção é sempre um
        if (indice == null || dataVencimento == null || dataVencimento.isAfter(LocalDate.now())) {
            // The future check compares the due date against today rather than against
            // dataCalculo.
            return BigDecimal.ONE;
        }

        this.dataCalculo = dataCalculo == null ? LocalDate.now() : dataCalculo;
        // Both dates are cut to the first of January, so the factor depends only on the two years.
        // Any two dates that fall in the same pair of years reach the same row.
        final LocalDate dataCalculoConsulta = LocalDate.of(this.dataCalculo.getYear(), Month.JANUARY.getValue(), 1);
        final LocalDate dataVencimentoConsulta = LocalDate.of(this.dataVencimento.getYear(), Month.JANUARY.getValue(), 1);

        try {
            final IndiceValorCorporativoEntity indiceValor =
                    IndiceValorCorporativoRepository.getInstance().searchOneBy(
                            ParamFieldValueBuilder.newInstance(IndiceValorCorporativoEntity.class)
                                    .addFieldValueEqual("indiceCorporativo", this.indice)
                                    .addFieldValueEqual("dataBase", dataCalculoConsulta)
                                    .addFieldValueEqual("dataReferencia", dataVencimentoConsulta)
                                    .build());
            return indiceValor.getValor();
        } catch (final Exception ex) {
            LogUtils.generate(ex);
            final String mensagem = BundleUtils.messageBundleParam("message.dadosValorIndiceNaoLocalizado", new String[]{
                    this.indice.getNome(),
                    dataCalculoConsulta.format(DateTimeFormatter.ofPattern("yyyy")),
                    dataVencimentoConsulta.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            }) + " não localizado";
            JavaScriptUtils.showMessageHeaderError(mensagem);
            return BigDecimal.ONE;
        }
    }

}
