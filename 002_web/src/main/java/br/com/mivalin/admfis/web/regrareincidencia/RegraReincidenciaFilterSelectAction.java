/*
 * Empty view-scoped subclass that binds BaseFilterSelectController to RegraReincidenciaEntity; it
 * inherits all of its filter-select behavior.
 */
package br.com.mivalin.admfis.web.regrareincidencia;

import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RegraReincidenciaFilterSelectAction extends BaseFilterSelectController<RegraReincidenciaEntity> {

}
