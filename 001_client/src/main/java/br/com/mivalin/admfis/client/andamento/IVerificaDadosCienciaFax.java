/*
 * An empty interface, with no methods, usable only as a type.
 */
package br.com.mivalin.admfis.client.andamento;

public interface IVerificaDadosCienciaFax {
}
