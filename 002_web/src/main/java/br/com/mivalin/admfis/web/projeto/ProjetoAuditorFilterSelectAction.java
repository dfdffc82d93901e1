/*
 * View-scoped selection controller over project-auditor entities, relying entirely on the base
 * filter-select behaviour.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoAuditorEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProjetoAuditorFilterSelectAction extends BaseFilterSelectController<ProjetoAuditorEntity> {

}
