/*
 * View-scoped selection controller for OrdemServicoEntity that adds nothing to
 * BaseFilterSelectController; one instance lives per view.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class OrdemServicoFilterSelectAction extends BaseFilterSelectController<OrdemServicoEntity> {
}
