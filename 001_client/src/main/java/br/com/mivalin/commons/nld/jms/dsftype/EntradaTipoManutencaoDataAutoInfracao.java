/*
 * Single-constant enum held by the @NotNull field of EntradaAutoInfracaoData.
 */
package br.com.mivalin.commons.nld.jms.dsftype;

public enum EntradaTipoManutencaoDataAutoInfracao {
    I
}
