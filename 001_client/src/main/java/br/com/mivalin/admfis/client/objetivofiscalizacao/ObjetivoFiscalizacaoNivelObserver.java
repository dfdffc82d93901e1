/*
 * CDI observer that passes the nivel entity carried by each JArchEventLoadCrud event to
 * JpaUtils.initializeCollectionLazy.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class ObjetivoFiscalizacaoNivelObserver {

	private void loadCrud(@Observes @JArchEventLoadCrud final ObjetivoFiscalizacaoNivelEntity entity) {
		JpaUtils.initializeCollectionLazy(entity);
	}
}
