/*
 * Contract for services that record a DEC acknowledgement from a DadosRetornoDec.
 */
package br.com.mivalin.admfis.client.dec;

@FunctionalInterface
public interface ICientificavelViaDec {

    void adicionaCienciaDec(DadosRetornoDec dados);

}
