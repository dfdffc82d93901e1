/*
 * View-scoped selection filter for evaluation records that adds nothing to
 * BaseFilterSelectController.
 */
package br.com.mivalin.admfis.web.avaliacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class AvaliacaoFilterSelectAction extends BaseFilterSelectController<AvaliacaoEntity> {

}
