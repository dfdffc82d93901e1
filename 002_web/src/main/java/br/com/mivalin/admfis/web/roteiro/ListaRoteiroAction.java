/*
 * View-scoped list controller for Roteiro entities whose only own logic is naming dadosRoteiro.jsf
 * as the page that opens a record.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroEntity;
import br.com.mivalin.admfis.client.roteiro.RoteiroRepository;
import br.com.mivalin.admfis.client.roteiro.RoteiroService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaRoteiroAction extends CrudListController<RoteiroEntity, RoteiroService, RoteiroRepository> {
    @Override
    public String getPageData() {
        return "dadosRoteiro.jsf";
    }
}
