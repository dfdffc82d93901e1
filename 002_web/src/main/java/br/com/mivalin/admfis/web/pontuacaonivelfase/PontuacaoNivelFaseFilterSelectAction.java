/*
 * View-scoped filter-select controller for PontuacaoNivelFaseEntity. After injection it narrows
 * both the JPA query and the phase combobox, using the phase lists from FaseType.
 */
package br.com.mivalin.admfis.web.pontuacaonivelfase;

import br.com.mivalin.admfis.client.pontuacaonivelfase.FaseType;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class PontuacaoNivelFaseFilterSelectAction
    extends BaseFilterSelectController<PontuacaoNivelFaseEntity> {

    private static final long serialVersionUID = 1L;

    @PostConstruct
    private void init() {
        // Activates the named where clause filtroNaoExibeFases, with parameter fases bound to
        // getFasesNaoPermitidasComoNivelAcaoFiscal. The filters map must hold a FieldSearch under
        // "fase", or the next line's cast and call throw.
        this.getSearch().activeAndAddParamWhereJpa("filtroNaoExibeFases", "fases", FaseType.getFasesNaoPermitidasComoNivelAcaoFiscal());
        ((FieldSearch) this.getFilters().get("fase")).itemsCombobox(FaseType.getFasesNivelAcaoFiscal());
    }
}
