/*
 * Search-and-select controller over tax items that is limited to the pedagogical fiscal action.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class TributoFiscalPedagogicaFilterSelectAction
    extends BaseFilterSelectController<TributoFiscalEntity> {

  public TributoFiscalPedagogicaFilterSelectAction() {
    super();
  }

  /**
   * After construction, presets the tipoAcaoFiscal search field to PEDAGOGICA and disables it, so
   * users of this selector cannot widen the search to other action types.
   */
  @PostConstruct
  private void init() {
    getFieldSearch("tipoAcaoFiscal").get().value(AcaoFiscalType.PEDAGOGICA).disabled();
  }
}
