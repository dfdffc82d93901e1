/*
 * View-scoped filter-select controller for ParametroSituacaoDividaEntity that adds nothing to the
 * filtering and selection of BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.parametro;

import br.com.mivalin.admfis.client.parametro.ParametroSituacaoDividaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ParametroSituacaoDividaFilterSelectAction
    extends BaseFilterSelectController<ParametroSituacaoDividaEntity> {

}
