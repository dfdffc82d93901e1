/*
 * Backs the list page for ObjetivoFiscalizacaoEntity records through the generic CRUD list
 * controller. getPageData names the page that opens a single record, and that page's controller
 * names this list page in turn.
 */
package br.com.mivalin.admfis.web.objetivofiscalizacao;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoRepository;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaObjetivoFiscalizacaoAction
        extends CrudListController<ObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoService, ObjetivoFiscalizacaoRepository> {

    @Override
    public String getPageData() {
        return "dadosObjetivoFiscalizacao.jsf";
    }
}
