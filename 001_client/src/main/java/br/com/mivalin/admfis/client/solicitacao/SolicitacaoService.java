/*
 * CRUD service for SolicitacaoEntity over SolicitacaoRepository. getInstance fetches the bean
 * through CDI and needs an active container.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class SolicitacaoService extends CrudService<SolicitacaoEntity, SolicitacaoRepository> {

    public static SolicitacaoService getInstance() {
        return CDI.current().select(SolicitacaoService.class).get();
    }

}
