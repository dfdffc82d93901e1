/*
 * Turns the parameter list screen into a direct entry to a parameter record. After construction it
 * opens a stored record for consultation, or starts an insert when the table is empty. Either way
 * it leads to dadosParametro.jsf.
 */
package br.com.mivalin.admfis.web.parametro;

import br.com.mivalin.admfis.client.parametro.ParametroEntity;
import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.mivalin.admfis.client.parametro.ParametroService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaParametroAction
    extends CrudListController<ParametroEntity, ParametroService, ParametroRepository> {

    @PostConstruct
    private void init() {

        if (this.isTemRegistro()) {
            // The count above is positive here, so the stream is expected to hold at least one
            // record. findAny picks any one of them.
            this.callConsult(this.getRepository().searchAll().stream()
                .findAny()
                .get());
        }
        else {
            this.callInsert();
        }
    }

    @Override
    public String getPageData() {
        return "dadosParametro.jsf";
    }

    public boolean isTemRegistro() {
        return this.getRepository().count() > 0;
    }
}
