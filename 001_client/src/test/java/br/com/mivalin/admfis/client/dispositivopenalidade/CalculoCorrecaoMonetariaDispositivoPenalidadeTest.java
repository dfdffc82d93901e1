/*
 * Checks the monetary correction used for penalty provisions. It picks its rule by index type and
 * by the municipality installed in TestBanco: a yearly factor table, a current-currency value, or
 * monthly percentages that are summed or compounded in municipality-specific ways. Unlike the
 * generic correction, a factor that is not found throws ValidationException. Each percentage test
 * places rows both inside and just outside the counted range, so any shift of the range changes
 * the expected value.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class CalculoCorrecaoMonetariaDispositivoPenalidadeTest {

    private static BigDecimal corrige(IndiceCorporativoEntity indice, String base, String vencimento, String calculo) {
        return new CalculoCorrecaoMonetariaDispositivoPenalidade().indice(indice).baseCalculo(new BigDecimal(base))
                .dataVencimento(LocalDate.parse(vencimento)).dataCalculo(LocalDate.parse(calculo))
                .calculaCorrecaoMonetaria();
    }

    @Test
    void fatorDaTabelaDoAnoDoCalculoParaOAnoDoVencimento() {
        TestBanco.instala(TestBanco.BELEM);
        IndiceCorporativoEntity ufir = TestBanco.indice("UFIR", IndicadorEconomicoType.FATOR);
        TestBanco.valor(ufir, "2020-01-01", "2018-01-01", "1.1234", null);
        TestBanco.valor(ufir, "2019-01-01", "2018-01-01", "1.04", null);
        // 1000 × 1.1234 = 1123.40, kept to cents. The 2019 table is ignored.
        assertEquals(new BigDecimal("1123.40"), corrige(ufir, "1000", "2018-05-10", "2020-07-10"));
    }

    @Test
    void fatorNaoLocalizadoRecusaOCalculo() {
        TestBanco.instala(TestBanco.BELEM);
        IndiceCorporativoEntity ufir = TestBanco.indice("UFIR", IndicadorEconomicoType.FATOR);
        TestBanco.valor(ufir, "2019-01-01", "2018-01-01", "1.04", null);
        // Only the 2019 table exists; there is none for 2020, the calculation year.
        ValidationException erro = assertThrows(ValidationException.class, () -> corrige(ufir, "1000", "2018-05-10", "2020-07-10"));
        assertTrue(erro.getMessage().endsWith(" não localizado"), erro.getMessage());
    }

    @Test
    void moedaCorrenteMultiplicaPeloValorEmVigorNaDataDoCalculo() {
        TestBanco.instala(TestBanco.BELEM);
        IndiceCorporativoEntity ufm = TestBanco.indice("UFM", IndicadorEconomicoType.MOEDA_CORRENTE);
        TestBanco.valor(ufm, null, "2019-01-01", "3.50", null);
        TestBanco.valor(ufm, null, LocalDate.now().minusDays(1).toString(), "3.80", null);
        TestBanco.valor(ufm, null, LocalDate.now().plusYears(1).toString(), "9.99", null);
        // The value in force on the calculation date is 3.50. The 3.80 and 9.99 values are dated
        // later, so the result is 10 × 3.50 = 35.00 and not today's rate.
        assertEquals(new BigDecimal("35.00"), corrige(ufm, "10", "2018-05-10", "2020-07-10"));
    }

    @Test
    void semBaseZeroSemIndiceABase() {
        TestBanco.instala(TestBanco.BELEM);
        // Without an index, a zero base comes back as BigDecimal.ZERO and a base of 1000 comes
        // back unchanged at scale 0.
        assertEquals(BigDecimal.ZERO, corrige(null, "0", "2018-05-10", "2020-07-10"));
        assertEquals(new BigDecimal("1000"), corrige(null, "1000", "2018-05-10", "2020-07-10"));
    }

    /** Maceió: juros compostos mês a mês, do janeiro do vencimento ao mesmo mês do ano anterior ao cálculo, na tabela do ano corrente. */
    @Test
    void maceioCompoeOsPercentuaisMensais() {
        TestBanco.instala(TestBanco.MACEIO);
        IndiceCorporativoEntity ipca = TestBanco.indice("IPCA", IndicadorEconomicoType.PERCENTUAL);
        String tabela = LocalDate.now().withDayOfYear(1).toString();
        TestBanco.valor(ipca, tabela, "2017-12-01", null, "50");
        TestBanco.valor(ipca, tabela, "2018-01-01", null, "10");
        TestBanco.valor(ipca, tabela, "2019-03-01", null, "10");
        TestBanco.valor(ipca, tabela, "2019-04-01", null, "50");
        TestBanco.valor(ipca, "2000-01-01", "2018-06-01", null, "50");
        // The counted months run from January 2018 to March 2019 in the current-year table. Only
        // the two 10% rows fall inside, so 1000 × 1.1 × 1.1 = 1210.00. December 2017, April 2019
        // and the row in the old table all lie outside.
        assertEquals(new BigDecimal("1210.00"), corrige(ipca, "1000", "2018-05-10", "2020-03-10"));
    }

    /** Uberlândia: soma dos percentuais do mês do vencimento ao mês do cálculo, mais 1%. */
    @Test
    void uberlandiaSomaOsPercentuaisMaisUm() {
        TestBanco.instala(TestBanco.UBERLANDIA);
        IndiceCorporativoEntity ipca = TestBanco.indice("IPCA", IndicadorEconomicoType.PERCENTUAL);
        for (String referencia : new String[]{"2019-11-01", "2019-12-01", "2020-01-01", "2020-02-01"}) {
            TestBanco.valor(ipca, "2020-01-01", referencia, null, "1");
        }
        TestBanco.valor(ipca, "2020-01-01", "2019-10-01", null, "50");
        TestBanco.valor(ipca, "2020-01-01", "2020-03-01", null, "50");
        // November 2019 to February 2020 gives four months of 1%; adding 1% makes 5%, which gives
        // 1050.00. The 50% rows for October and March lie outside.
        assertEquals(new BigDecimal("1050.00"), corrige(ipca, "1000", "2019-11-20", "2020-02-15"));
    }

    /** Sorocaba: a partir do janeiro seguinte ao vencimento, cada mês sobre o valor já truncado em centavos. */
    @Test
    void sorocabaCompoeTruncandoCadaMes() {
        TestBanco.instala(TestBanco.SOROCABA);
        IndiceCorporativoEntity ipca = TestBanco.indice("IPCA", IndicadorEconomicoType.PERCENTUAL);
        TestBanco.valor(ipca, "2020-01-01", "2018-12-01", null, "50");
        TestBanco.valor(ipca, "2020-01-01", "2020-03-01", null, "0.555");
        TestBanco.valor(ipca, "2020-01-01", "2019-01-01", null, "0.555");
        // Counting starts in January 2019, so December 2018 is skipped. 100 × 1.00555 = 100.555,
        // truncated to 100.55; then × 1.00555 = 101.108, truncated to 101.10. Rounding would have
        // given 101.12.
        assertEquals(new BigDecimal("101.10"), corrige(ipca, "100", "2018-05-10", "2020-03-10"));
    }
}
