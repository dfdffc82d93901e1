/*
 * Filter-select controller for ObrigacaoAcessoriaEntity that hides the codigo column of its data
 * table once the bean is set up.
 */
package br.com.mivalin.admfis.web.obrigacaoacessoria;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ObrigacaoAcessoriaFilterSelectAction
        extends BaseFilterSelectController<ObrigacaoAcessoriaEntity> {


    /**
     * Runs once after injection; the unconditional get() means a column keyed codigo must be found
     * at that point.
     */
    @PostConstruct
    private void init() {
        getColumnDataTable("codigo").get().hide();
    }
}
