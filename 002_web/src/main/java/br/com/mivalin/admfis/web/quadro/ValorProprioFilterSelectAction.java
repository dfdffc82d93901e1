/*
 * A filter-and-select controller for ValorProprioEntity that adds nothing to
 * BaseFilterSelectController and is @JArchViewScoped.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ValorProprioFilterSelectAction extends BaseFilterSelectController<ValorProprioEntity> {
    
}
