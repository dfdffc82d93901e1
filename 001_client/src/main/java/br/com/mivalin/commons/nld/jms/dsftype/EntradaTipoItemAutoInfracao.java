/*
 * Item kinds held by the @NotNull type field of EntradaItemAutoInfracao.
 */
package br.com.mivalin.commons.nld.jms.dsftype;

public enum EntradaTipoItemAutoInfracao {
    MOV_ECONOMICO, MULTA
}
