/*
 * View-scoped filter-and-select controller for suspensions, relying wholly on the generic
 * BaseFilterSelectController behaviour.
 */
package br.com.mivalin.admfis.web.suspensao;

import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class SuspensaoFilterSelectController extends BaseFilterSelectController<SuspensaoEntity>{
}
