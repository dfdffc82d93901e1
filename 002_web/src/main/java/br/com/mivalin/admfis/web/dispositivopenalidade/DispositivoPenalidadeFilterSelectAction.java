/*
 * View-scoped binding of the generic BaseFilterSelectController to penalty-device entities; all
 * its behaviour comes from the parent class.
 */
package br.com.mivalin.admfis.web.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class DispositivoPenalidadeFilterSelectAction extends BaseFilterSelectController<DispositivoPenalidadeEntity> {

}
