/*
 * Empty marker interface that declares no methods or constants.
 */
package br.com.mivalin.admfis.client.ordemservico;

public interface IFinalizaOrdemServicoValidation {
	
}
