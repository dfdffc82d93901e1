/*
 * Edit controller for obligation-device entities, built on the generic CrudDataController typed by
 * entity, service and repository; it adds only the page to go back to.
 */
package br.com.mivalin.admfis.web.dispositivoobrigacao;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoRepository;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

@JArchViewScoped
public class DadosDispositivoObrigacaoAction extends CrudDataController<DispositivoObrigacaoEntity,
        DispositivoObrigacaoService, DispositivoObrigacaoRepository> {

    @Override
    public String getPageList() {
        // Counterpart of ListaDispositivoObrigacaoAction.getPageData, which opens
        // dadosDispositivoObrigacao.jsf, so the two names must be renamed together.
        return "listaDispositivoObrigacao.jsf";
    }
}
