/*
 * Exposes a competence date range and an attendance date-time range, which
 * ValidationUtils.validaPeriodicidade requires and checks.
 */
package br.com.mivalin.admfis.client.util;

import java.time.LocalDate;
import java.time.LocalDateTime;

public interface IPeriodicidade {
    LocalDate getDataCompetenciaDe();

    LocalDate getDataCompetenciaAte();

    LocalDateTime getDataHoraAtendimentoDe();

    LocalDateTime getDataHoraAtendimentoAte();
}
