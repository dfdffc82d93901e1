/*
 * Declares the DocumentoObserver class, which has no fields or methods.
 */
package br.com.mivalin.admfis.client.documento;

public class DocumentoObserver {
}
