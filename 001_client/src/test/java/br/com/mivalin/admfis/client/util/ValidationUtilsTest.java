/*
 * Checks validaPeriodicidade against a competence date range and an attendance date-time range.
 * Both ends of each range are required, and an end may not fall before its start. Each failure
 * must be a ValidationException carrying the bundle text for its key.
 */
package br.com.mivalin.admfis.client.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class ValidationUtilsTest {

    private static final LocalDate DIA = LocalDate.of(2021, 3, 1);
    private static final LocalDateTime HORA = DIA.atTime(9, 0);

    /**
     * Record adapting the four values to IPeriodicidade; the get-prefixed methods are written out
     * because record accessors use the bare component names.
     */
    private record Periodo(LocalDate dataCompetenciaDe, LocalDate dataCompetenciaAte,
                           LocalDateTime dataHoraAtendimentoDe, LocalDateTime dataHoraAtendimentoAte) implements IPeriodicidade {
        public LocalDate getDataCompetenciaDe() { return dataCompetenciaDe; }
        public LocalDate getDataCompetenciaAte() { return dataCompetenciaAte; }
        public LocalDateTime getDataHoraAtendimentoDe() { return dataHoraAtendimentoDe; }
        public LocalDateTime getDataHoraAtendimentoAte() { return dataHoraAtendimentoAte; }
    }

    private static void assertErro(String chaveMensagem, Periodo periodo) {
        ValidationException erro = assertThrows(ValidationException.class, () -> ValidationUtils.validaPeriodicidade(periodo));
        // Compares against the BundleUtils text rather than a literal, so rewording the message
        // file does not break the test.
        assertEquals(BundleUtils.messageBundle(chaveMensagem), erro.getMessage());
    }

    @Test
    void periodoCompletoEmOrdemPassaMesmoComInicioIgualAoFim() {
        // A start equal to its end is accepted; only an end strictly before its start is refused.
        assertDoesNotThrow(() -> ValidationUtils.validaPeriodicidade(new Periodo(DIA, DIA, HORA, HORA)));
    }

    @Test
    void cadaDataEhObrigatoria() {
        // Each case nulls exactly one value, so the expected key shows which check fired, whatever
        // order the checks run in.
        assertErro("message.dataCompetenciaDeObrigatorio", new Periodo(null, DIA, HORA, HORA));
        assertErro("message.dataCompetenciaAteObrigatorio", new Periodo(DIA, null, HORA, HORA));
        assertErro("message.dataAtendimentoDeObrigatorio", new Periodo(DIA, DIA, null, HORA));
        assertErro("message.dataAtendimentoAteObrigatorio", new Periodo(DIA, DIA, HORA, null));
    }

    @Test
    void fimAntesDoInicioEhRecusado() {
        // An end one day earlier for competence, or one minute earlier for attendance, already
        // fails.
        assertErro("message.dataCompetenciaAtePosteriorDe", new Periodo(DIA, DIA.minusDays(1), HORA, HORA));
        assertErro("message.dataAtendimentoAtePosteriorDe", new Periodo(DIA, DIA, HORA, HORA.minusMinutes(1)));
    }
}
