/*
 * Four kinds held by the optional entradaTipoAutoInfracao field of EntradaAutoInfracao.
 */
package br.com.mivalin.commons.nld.jms.dsftype;

public enum EntradaTipoAutoInfracao {
    OBRIGACAO_ACESS_MULTA, NOT_AUTO_INF, TERMO_CONFISSAO_DEBITO, NOT_LCTO_DEB_DIF
}
