/*
 * View-scoped selection controller over project inspection-objective entities, relying entirely on
 * the inherited filter-select behaviour.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoObjetivoFiscalizacaoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProjetoObjetivoFiscalizacaoFilterSelectAction extends BaseFilterSelectController<ProjetoObjetivoFiscalizacaoEntity> {

}
