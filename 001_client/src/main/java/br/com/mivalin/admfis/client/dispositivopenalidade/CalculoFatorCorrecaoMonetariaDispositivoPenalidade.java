/*
 * Looks up one stored correction factor for an index. The key is the first reference month derived
 * from the due date, plus January 1 of the calculation year. calculaFatorCorrecaoMonetaria returns
 * 1 when there is nothing to correct. Otherwise buscaFator runs a query for a single row; a
 * runtime failure there is logged and rethrown as a ValidationException naming the index and both
 * lookup dates. dataCalculo must be set before a lookup, because preencheDataBaseConsulta reads it
 * without a default.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoJpqlBuilder;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;

public class CalculoFatorCorrecaoMonetariaDispositivoPenalidade {

    private static final String INDICE_CAMPO_INDICE_CORPORATIVO = "indiceCorporativo";
    private static final String INDICE_CAMPO_DATA_BASE = "dataBase";
    private static final String INDICE_CAMPO_DATA_REFERENCIA = "dataReferencia";

    private IndiceCorporativoEntity indice;
    private transient LocalDate dataVencimento;
    private transient LocalDate dataCalculo;

    public CalculoFatorCorrecaoMonetariaDispositivoPenalidade indice(IndiceCorporativoEntity indice) {
        this.indice = indice;
        return this;
    }

    public CalculoFatorCorrecaoMonetariaDispositivoPenalidade dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoFatorCorrecaoMonetariaDispositivoPenalidade dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    public BigDecimal calculaFatorCorrecaoMonetaria() {
        if (deveRetornarUm()) {
            return BigDecimal.ONE;
        }
        final LocalDate dataBaseConsulta = preencheDataBaseConsulta();
        final LocalDate dataReferenciaConsulta = preencheDataReferenciaConsulta();
        try {
            return buscaFator(dataBaseConsulta, dataReferenciaConsulta);
        } catch (RuntimeException nre) {
            LogUtils.generate(nre);
            // The message parameters are the index name, the year of the base date and the
            // reference date as dd/MM/yyyy, followed by a fixed suffix.
            var mensagem = BundleUtils.messageBundleParam("message.dadosValorIndiceNaoLocalizado",
                    new String[]{indice.getNome(),
                            dataBaseConsulta.format(DateTimeFormatter.ofPattern("yyyy")),
                            dataReferenciaConsulta.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))}
            ) + " não localizado";

            throw new ValidationException(BundleUtils.messageBundle("label.atencaoCaixaAlta") + ": " + mensagem);
        }
    }

    private BigDecimal buscaFator(LocalDate dataBaseConsulta, LocalDate dataReferenciaConsulta) {
        // The dataBase equality and the and() before it take the negated isIndiceValor flag. Their
        // use is therefore tied to the index type, while the index and reference-date filters
        // always apply.
        var indiceValor = IndiceValorCorporativoJpqlBuilder.newInstance()
                .where().equalsTo(INDICE_CAMPO_INDICE_CORPORATIVO, indice).and()
                .equalsTo(!indice.getTipoValor().isIndiceValor(), INDICE_CAMPO_DATA_BASE, dataBaseConsulta).and(!indice.getTipoValor().isIndiceValor())
                .equalsTo(INDICE_CAMPO_DATA_REFERENCIA, dataReferenciaConsulta)
                .collect().single();
        return indiceValor.getValor();
    }

    /**
     * Same window-start rule as in CalculoCorrecaoMonetariaDispositivoPenalidade: Sorocaba moves
     * one year forward and Uberlandia keeps the due month.
     */
    private LocalDate preencheDataReferenciaConsulta() {
        int ano = PrefeituraUtils.isSorocaba() ? dataVencimento.getYear() + 1 : dataVencimento.getYear();
        int mes = PrefeituraUtils.isUberlandia() ? dataVencimento.getMonth().getValue() : Month.JANUARY.getValue();
        return LocalDate.of(ano, mes, 1);
    }

    private LocalDate preencheDataBaseConsulta() {
        return LocalDate.of(dataCalculo.getYear(), Month.JANUARY.getValue(), 1);
    }

    private boolean deveRetornarUm() {
        // A due date later than today means nothing is overdue yet, so the neutral factor 1 is
        // returned without querying.
        return indice == null || dataVencimento == null || dataVencimento.isAfter(LocalDate.now());
    }
}
