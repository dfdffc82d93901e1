/*
 * View-scoped selection controller for choosing projects, inheriting all filtering from the base
 * class.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProjetoFilterSelectAction extends BaseFilterSelectController<ProjetoEntity> {

}
