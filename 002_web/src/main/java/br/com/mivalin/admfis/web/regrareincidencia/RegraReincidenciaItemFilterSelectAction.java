/*
 * Empty view-scoped subclass that binds BaseFilterSelectController to RegraReincidenciaItemEntity,
 * inheriting every part of its filter-select behavior.
 */
package br.com.mivalin.admfis.web.regrareincidencia;

import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaItemEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class RegraReincidenciaItemFilterSelectAction extends BaseFilterSelectController<RegraReincidenciaItemEntity> {
}
