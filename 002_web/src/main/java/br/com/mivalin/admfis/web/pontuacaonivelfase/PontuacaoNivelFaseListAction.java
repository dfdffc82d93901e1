/*
 * View-scoped CRUD list controller for PontuacaoNivelFaseEntity. Searching and listing come from
 * CrudListController. The class only points opened or new records to pontuacaoNivelFaseData.jsf
 * for editing.
 */
package br.com.mivalin.admfis.web.pontuacaonivelfase;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseRepository;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class PontuacaoNivelFaseListAction
    extends CrudListController<PontuacaoNivelFaseEntity, PontuacaoNivelFaseService, PontuacaoNivelFaseRepository> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPageData() {
        return "pontuacaoNivelFaseData.jsf";
    }
}
