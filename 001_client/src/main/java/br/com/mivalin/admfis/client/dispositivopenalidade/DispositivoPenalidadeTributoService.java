/*
 * Service layer for penalty-tax links built on the generic CRUD service and its repository;
 * getInstance fetches the container-managed bean for callers that are not injected.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class DispositivoPenalidadeTributoService extends CrudService<DispositivoPenalidadeTributoEntity, DispositivoPenalidadeTributoRepository> {

    public static DispositivoPenalidadeTributoService getInstance() {
        return CDI.current().select(DispositivoPenalidadeTributoService.class).get();
    }
}
