/*
 * Exposes one accessor through which implementers supply their ValorQuadroEntity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;

public interface IAndamentoValorQuadro {

    ValorQuadroEntity getValor();
}
