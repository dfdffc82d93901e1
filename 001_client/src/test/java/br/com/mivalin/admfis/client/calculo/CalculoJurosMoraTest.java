/*
 * Checks default interest on 1000 that is six months overdue, under the two modes a parameter
 * selects: a fixed monthly percentage times months of delay, or the sum of an index's monthly
 * percentages. Each test sets its parameters through TestCdi before the calculator runs and
 * creates its index values through TestBanco. The tests also cover the report variant, the Simples
 * Nacional addition, the zero results, and two refusals: a missing due-month parameter and an
 * index value without a percentage.
 */
package br.com.mivalin.admfis.client.calculo;

import static br.com.mivalin.admfis.client.teste.Valores.assertValor;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.excecao.IndiceValorException;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceJuros;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceJurosSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroJurosContaMesVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualJurosMensal;
import br.com.mivalin.admfis.client.parametro.ParametroTipoJuros;
import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.admfis.client.teste.TestCdi;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalculoJurosMoraTest {

    @BeforeEach
    void contexto() {
        TestBanco.instala(TestBanco.BELEM);
    }

    /** 1.000,00 vencidos em 10/01/2020, calculados em 10/07/2020 (seis meses). */
    private static CalculoJurosMora juros() {
        return CalculoJurosMora.newInstance().baseCalculo(new BigDecimal("1000"))
                .dataVencimento(LocalDate.of(2020, 1, 10)).dataCalculo(LocalDate.of(2020, 7, 10));
    }

    /** Índice de juros com um valor por mês, de janeiro a agosto de 2020, todos do mesmo percentual. */
    private static IndiceCorporativoEntity indiceMensal(String nome, String percentual) {
        IndiceCorporativoEntity indice = TestBanco.indice(nome, IndicadorEconomicoType.PERCENTUAL);
        for (int mes = 1; mes <= 8; mes++) {
            // Each value is dated the first of its month and carries only a percentage, with no
            // factor and no table date.
            TestBanco.valor(indice, null, LocalDate.of(2020, mes, 1).toString(), null, percentual);
        }
        return indice;
    }

    private static void jurosPorIndice(IndiceCorporativoEntity indice, Boolean contaMesVencimento) {
        TestCdi.get(ParametroTipoJuros.class).setValue(JurosType.INDICE);
        TestCdi.get(ParametroIndiceJuros.class).setValue(indice);
        // null leaves the due-month parameter untouched, and the refusal test depends on that.
        if (contaMesVencimento != null) {
            TestCdi.get(ParametroJurosContaMesVencimento.class).setValue(contaMesVencimento);
        }
    }

    @Test
    void percentualMensalVezesMesesDeAtraso() {
        TestCdi.get(ParametroTipoJuros.class).setValue(JurosType.PERCENTUAL_MES);
        TestCdi.get(ParametroPercentualJurosMensal.class).setValue(BigDecimal.ONE);
        // 1% per month × 6 months of delay × 1000 = 60.
        assertValor("60", juros().calculaJuros());
    }

    /** O atraso conta até a data do cálculo, não até hoje: vencimento ainda por vir hoje, vencido há seis meses no cálculo. */
    @Test
    void vencimentoFuturoJaVencidoNaDataDoCalculoCobraJuros() {
        TestCdi.get(ParametroTipoJuros.class).setValue(JurosType.PERCENTUAL_MES);
        TestCdi.get(ParametroPercentualJurosMensal.class).setValue(BigDecimal.ONE);
        LocalDate amanha = LocalDate.now().plusDays(1);
        assertValor("60", juros().dataVencimento(amanha).dataCalculo(amanha.plusMonths(6)).calculaJuros());
    }

    @Test
    void porIndiceSomaOsPercentuaisDosMesesEntreVencimentoECalculo() {
        jurosPorIndice(indiceMensal("SELIC", "0.5"), false);
        // Six monthly values of 0.5% sum to 3%, which is 30.00 on 1000.
        assertValor("30.00", juros().calculaJuros());
    }

    @Test
    void selicContaOMesDoVencimentoQuandoParametrizado() {
        jurosPorIndice(indiceMensal("SELIC", "0.5"), true);
        // Counting the due month adds a seventh 0.5%, so 3.5% gives 35.00.
        assertValor("35.00", juros().calculaJuros());
    }

    @Test
    void relatorioIncluiOsLimitesESelicParaUmMesAntesDoCalculo() {
        jurosPorIndice(indiceMensal("SELIC", "0.5"), false);
        // The report mode expects 25.00, which is five months of 0.5%, one month fewer than the
        // plain index case.
        assertValor("25.00", juros().relatorio().calculaJuros());
    }

    @Test
    void simplesNacionalUsaOSeuIndiceMaisUmPorCento() {
        jurosPorIndice(indiceMensal("SELIC", "0.5"), false);
        TestCdi.get(ParametroIndiceJurosSimplesNacional.class).setValue(indiceMensal("JUROS SN", "0.2"));
        // Six months of the 0.2% index sum to 1.2%; adding 1% gives 2.2%, which is 22.00 on 1000.
        // The SELIC index set just before is not what drives this result.
        assertValor("22.00", juros().simplesNacional(true).calculaJuros());
    }

    @Test
    void semAtrasoOuSemBaseNaoHaJuros() {
        // A due date of today is later than the calculation date, so there is no delay and the
        // interest is zero. This test sets no interest mode.
        assertValor("0", juros().dataVencimento(LocalDate.now()).calculaJuros());
        assertValor("0", juros().baseCalculo(BigDecimal.ZERO).calculaJuros());
        assertValor("0", juros().baseCalculo(new BigDecimal("-1")).calculaJuros());
    }

    @Test
    void semParametroDeMesDoVencimentoRecusaOCalculo() {
        jurosPorIndice(indiceMensal("SELIC", "0.5"), null);
        // In index mode the due-month parameter must be set; without it the calculation throws
        // ValidationException.
        assertThrows(ValidationException.class, () -> juros().calculaJuros());
    }

    @Test
    void valorDoIndiceSemPercentualRecusaOCalculo() {
        IndiceCorporativoEntity indice = indiceMensal("SELIC", "0.5");
        // An extra mid-March value with neither a factor nor a percentage falls inside the
        // due-to-calculation range, and that alone makes the calculation throw
        // IndiceValorException.
        TestBanco.valor(indice, null, "2020-03-15", null, null);
        jurosPorIndice(indice, false);
        assertThrows(IndiceValorException.class, () -> juros().calculaJuros());
    }
}
