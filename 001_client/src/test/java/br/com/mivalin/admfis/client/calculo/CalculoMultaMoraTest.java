/*
 * Checks default fines: a daily percentage times days of delay, capped at a maximum percentage.
 * The exception is the Uberlândia setup, which charges by bands of delay days. No delay, or a
 * negative base, gives exactly BigDecimal.ZERO.
 */
package br.com.mivalin.admfis.client.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mivalin.admfis.client.teste.TestBanco;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalculoMultaMoraTest {

    private static final LocalDate VENCIMENTO = LocalDate.of(2020, 1, 10);

    @BeforeEach
    void contexto() {
        TestBanco.instala(TestBanco.BELEM);
    }

    /**
     * The calculation date is the due date plus diasAtraso. Every call uses 0.33% a day and a 20%
     * cap.
     */
    private static BigDecimal multa(String base, LocalDate vencimento, long diasAtraso) {
        return CalculoMultaMora.newInstance().baseCalculo(new BigDecimal(base))
                .dataVencimento(vencimento).dataCalculo(vencimento.plusDays(diasAtraso))
                .percentualDiario(new BigDecimal("0.33")).percentualMaximo(new BigDecimal("20"))
                .calculaMultaMora();
    }

    @Test
    void percentualDiarioVezesDiasDeAtraso() {
        assertEquals(new BigDecimal("33.00"), multa("1000", VENCIMENTO, 10));
        // o atraso conta até a data do cálculo, mesmo com vencimento depois de hoje
        assertEquals(new BigDecimal("33.00"), multa("1000", LocalDate.now().plusDays(1), 10));
    }

    @Test
    void limitadaAoPercentualMaximo() {
        // 100 days × 0.33% = 33%, which the cap cuts to 20%, giving 200.00.
        assertEquals(new BigDecimal("200.00"), multa("1000", VENCIMENTO, 100));
    }

    @Test
    void uberlandiaCobraPorFaixaDeDiasDeAtraso() {
        TestBanco.instala(TestBanco.UBERLANDIA);
        // 30 days gives 2%, 31 gives 5%, 61 gives 10% and 121 gives 20% of 1000, whatever the
        // 0.33% daily rate passed in.
        assertEquals(new BigDecimal("20.00"), multa("1000", VENCIMENTO, 30));
        assertEquals(new BigDecimal("50.00"), multa("1000", VENCIMENTO, 31));
        assertEquals(new BigDecimal("100.00"), multa("1000", VENCIMENTO, 61));
        assertEquals(new BigDecimal("200.00"), multa("1000", VENCIMENTO, 121));
    }

    @Test
    void semMultaSemAtrasoOuComBaseNegativa() {
        // assertEquals compares scale too, so the result must be plain ZERO and not 0.00.
        assertEquals(BigDecimal.ZERO, multa("1000", VENCIMENTO, -1));
        assertEquals(BigDecimal.ZERO, multa("1000", VENCIMENTO, 0));
        assertEquals(BigDecimal.ZERO, multa("-1000", VENCIMENTO, 10));
    }
}
