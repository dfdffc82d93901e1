/*
 * View-scoped filter-and-select controller for solicitations, relying wholly on the generic
 * BaseFilterSelectController behaviour.
 */
package br.com.mivalin.admfis.web.solicitacao;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class SolicitacaoFilterSelectAction extends BaseFilterSelectController<SolicitacaoEntity> {
}
