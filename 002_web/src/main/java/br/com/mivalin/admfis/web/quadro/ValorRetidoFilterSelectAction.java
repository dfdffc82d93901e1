/*
 * A filter-and-select controller for ValorRetidoEntity that adds nothing to
 * BaseFilterSelectController and is @JArchViewScoped.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ValorRetidoFilterSelectAction extends BaseFilterSelectController<ValorRetidoEntity> {
    
}
