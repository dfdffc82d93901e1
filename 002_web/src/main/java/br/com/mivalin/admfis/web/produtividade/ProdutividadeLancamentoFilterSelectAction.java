/*
 * View-scoped filter-select controller for productivity entries; it adds nothing to the generic
 * BaseFilterSelectController it extends.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class ProdutividadeLancamentoFilterSelectAction extends BaseFilterSelectController<ProdutividadeLancamentoEntity> {

}
