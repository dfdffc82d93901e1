/*
 * Operation codes I, C, S and R of an infraction-notice entry.
 */
package br.com.mivalin.commons.nld.jms.type;

public enum EntradaTipoOperacaoAutoInfracao {
    I, C, S, R
}
