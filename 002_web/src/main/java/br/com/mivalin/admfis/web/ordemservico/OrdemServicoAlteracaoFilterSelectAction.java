/*
 * View-scoped selection controller for OrdemServicoAlteracaoEntity that adds nothing to
 * BaseFilterSelectController; one instance lives per view.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class OrdemServicoAlteracaoFilterSelectAction extends BaseFilterSelectController<OrdemServicoAlteracaoEntity> {
}
