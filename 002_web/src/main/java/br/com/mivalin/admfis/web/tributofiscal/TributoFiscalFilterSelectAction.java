/*
 * Search-and-select controller over tax items with no preset filter, unlike the audit and
 * pedagogical variants.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class TributoFiscalFilterSelectAction
    extends BaseFilterSelectController<TributoFiscalEntity> {

  public TributoFiscalFilterSelectAction() {
    super();
  }

}
