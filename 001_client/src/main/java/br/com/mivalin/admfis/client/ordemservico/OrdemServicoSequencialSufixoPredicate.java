/*
 * Predicate that ignores the order it is given and returns PrefeituraUtils.isMaceio() for every
 * order.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.core.util.PrefeituraUtils;

import java.util.function.Predicate;

public class OrdemServicoSequencialSufixoPredicate implements Predicate<OrdemServicoEntity> {

	@Override
	public boolean test(OrdemServicoEntity ordemServico) {
		return PrefeituraUtils.isMaceio();
	}

}
