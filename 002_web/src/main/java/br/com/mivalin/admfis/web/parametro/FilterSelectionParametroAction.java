/*
 * Deprecated view-scoped filter-select controller for ParametroEntity that adds nothing to
 * BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.parametro;

import br.com.mivalin.admfis.client.parametro.ParametroEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
@Deprecated
public class FilterSelectionParametroAction
    extends BaseFilterSelectController<ParametroEntity> {

}
