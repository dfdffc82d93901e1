/*
 * View-scoped selection controller for OrdemServicoAlteracaoCienciaEntity that adds nothing to
 * BaseFilterSelectController; one instance lives per JSF view.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoCienciaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class OrdemServicoAlteracaoCienciaFilterSelectAction extends BaseFilterSelectController<OrdemServicoAlteracaoCienciaEntity> {
}
