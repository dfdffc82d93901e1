/*
 * View-scoped CRUD data controller for PontuacaoNivelFaseEntity. Loading, editing and saving all
 * come from CrudDataController. The class only names pontuacaoNivelFaseList.jsf as the page to
 * return to after leaving the data screen.
 */
package br.com.mivalin.admfis.web.pontuacaonivelfase;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseRepository;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

@JArchViewScoped
public class PontuacaoNivelFaseDataAction
    extends CrudDataController<PontuacaoNivelFaseEntity, PontuacaoNivelFaseService, PontuacaoNivelFaseRepository> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPageList() {
        return "pontuacaoNivelFaseList.jsf";
    }
}
