/*
 * CDI observer that passes each objective carried by a JArchEventLoadCrud event to
 * JpaUtils.initializeCollectionLazy.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class ObjetivoFiscalizacaoObserver {

	private void loadCrud(@Observes @JArchEventLoadCrud final ObjetivoFiscalizacaoEntity entidade) {
		JpaUtils.initializeCollectionLazy(entidade);
	}
}
