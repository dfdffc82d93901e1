/*
 * Reacts to CDI events fired for penalty device entities: the load event does nothing, while
 * before an insert or change the entity checks its own required fields.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;

import javax.enterprise.event.Observes;

public class DispositivoPenalidadeObserver {
	
	private void loadCrud(@Observes @JArchEventLoadCrud DispositivoPenalidadeEntity entidade) {
    }
	
	private void validaAntesInclusaoAlteracao(@Observes @JArchEventValidInsertChange DispositivoPenalidadeEntity dispositivoPenalidade) {
        dispositivoPenalidade.validaCamposObrigatorio();
    }

}
