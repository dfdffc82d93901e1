/*
 * Search-and-select controller over tax items that is limited to the audit fiscal action.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class TributoFiscalAuditoriaFilterSelectAction
    extends BaseFilterSelectController<TributoFiscalEntity> {

  public TributoFiscalAuditoriaFilterSelectAction() {
    super();
  }

  /**
   * After construction, presets the tipoAcaoFiscal search field to AUDITORIA_FISCAL and disables
   * it, so searches from this selector stay fixed to that action type.
   */
  @PostConstruct
  private void init() {
    getFieldSearch("tipoAcaoFiscal").get().value(AcaoFiscalType.AUDITORIA_FISCAL).disabled();
  }
}
