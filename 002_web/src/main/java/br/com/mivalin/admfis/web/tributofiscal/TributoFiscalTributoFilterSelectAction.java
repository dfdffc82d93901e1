/*
 * Search-and-select controller over the tax rows of tax items; it adds nothing to the inherited
 * filter and selection behaviour.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class TributoFiscalTributoFilterSelectAction
    extends BaseFilterSelectController<TributoFiscalTributoEntity> {

  public TributoFiscalTributoFilterSelectAction() {
    super();
  }
}
