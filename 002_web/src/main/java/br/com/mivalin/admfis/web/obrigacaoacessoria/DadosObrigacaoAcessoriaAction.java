/*
 * Backs the edit page for ObrigacaoAcessoriaEntity records through the generic CRUD data
 * controller. Its only addition is getPageList, which names the list page to return to, matching
 * ListaObrigacaoAcessoriaAction.
 */
package br.com.mivalin.admfis.web.obrigacaoacessoria;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaRepository;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

@JArchViewScoped
public class DadosObrigacaoAcessoriaAction extends CrudDataController<ObrigacaoAcessoriaEntity, ObrigacaoAcessoriaService, ObrigacaoAcessoriaRepository> {

    @Override
    public String getPageList() {
        return "listaObrigacaoAcessoria.jsf";
    }
}
