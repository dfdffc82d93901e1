/*
 * A filter-and-select controller for QuadroDemonstrativoCreditoEntity that adds nothing to
 * BaseFilterSelectController and carries the @JArchViewScoped annotation.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class QuadroDemonstrativoCreditoFilterSelectAction extends BaseFilterSelectController<QuadroDemonstrativoCreditoEntity> {
    
}
