/*
 * It declares no callbacks, so registering it adds no lifecycle behaviour.
 */
package br.com.mivalin.admfis.client.andamento;

public class AndamentoValorProprioJpaListener {

}
