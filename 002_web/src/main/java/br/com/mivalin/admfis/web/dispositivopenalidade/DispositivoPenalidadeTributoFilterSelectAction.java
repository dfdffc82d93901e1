/*
 * View-scoped BaseFilterSelectController typed to penalty-device tribute rows; it adds nothing to
 * what the parent class provides.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeTributoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class DispositivoPenalidadeTributoFilterSelectAction extends BaseFilterSelectController<DispositivoPenalidadeTributoEntity> {

}
