/*
 * Routes JArch entity events for OrdemServicoTributoEntity to the service. A newly created entity
 * gets default planned dates, and insert or change validation runs
 * OrdemServicoTributoService.valida.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;

import javax.enterprise.event.Observes;

public class OrdemServicoTributoObserver {

    private void novaInstancia(@Observes @JArchEventCreateEntity OrdemServicoTributoEntity ordemServicoTributo) {
        OrdemServicoTributoService.getInstance().novaInstancia(ordemServicoTributo);
    }

    private void validaInclusaoAlteracao(
            @Observes @JArchEventValidInsertChange OrdemServicoTributoEntity ordemServicoTributo) {
        OrdemServicoTributoService.getInstance().valida(ordemServicoTributo);
    }
}
