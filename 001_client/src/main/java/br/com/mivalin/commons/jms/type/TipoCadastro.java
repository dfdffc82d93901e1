/*
 * Two-constant enum held by the @NotNull tipoCadastro field of EntradaAutoInfracao.
 */
package br.com.mivalin.commons.jms.type;

public enum TipoCadastro {
    M, P
}
