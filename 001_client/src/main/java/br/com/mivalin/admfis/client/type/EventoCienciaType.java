/*
 * Two plain constants, INCLUIR and REMOVER, with no stored code or display label.
 */
package br.com.mivalin.admfis.client.type;

public enum EventoCienciaType {

    INCLUIR, REMOVER
}
