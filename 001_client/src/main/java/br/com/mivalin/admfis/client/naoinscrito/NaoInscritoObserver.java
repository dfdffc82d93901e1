/*
 * Observer class for NaoInscritoEntity that currently declares no event handlers.
 */
package br.com.mivalin.admfis.client.naoinscrito;

public class NaoInscritoObserver {

}
