/*
 * Filter-select controller for passive subjects. It starts with the JPA where parameter
 * "filtroTipoCadastro" on "tipo" set to SEM_INSCRICAO. It also lets the page switch the
 * registration-type search field to another value.
 */
package br.com.mivalin.admfis.web.sujeitopassivo;

import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity_;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class SujeitoPassivoFilterSelectController extends BaseFilterSelectController<SujeitoPassivoEntity> {

    @PostConstruct
    private void init() {
        getSearch().activeAndAddParamWhereJpa("filtroTipoCadastro", "tipo", CadastroType.SEM_INSCRICAO);
    }

    public void ativaFiltroTipoCadastro(CadastroType tipoCadastro) {
        // Clears the list, lookup, selection and filters first, so results from the previous type
        // are not shown under the new one.
        clearDataModelList();
        clearLookup();
        clearSelected();
        clearFilter();

        // If no search field named tipoCadastro exists, nothing is activated and the search stays
        // unfiltered by type.
        getSearch().getFieldSearch(SujeitoPassivoEntity_.tipoCadastro.getName())
                .ifPresent(s -> s.active().value(tipoCadastro));
    }

}
