/*
 * Turns an infraction amount into its recurrence-adjusted amount; rules and rule items both
 * implement it.
 */
package br.com.mivalin.admfis.client.calculo;

import java.math.BigDecimal;

@FunctionalInterface
public interface ICalculoReincidencia {

    BigDecimal calculaValorRencidencia(BigDecimal valorInfracao);

}
