/*
 * Backs the tax-item list page. The inherited list controller does the work, and this class only
 * supplies the data page's file name as the target for opening a record.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalRepository;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
public class ListaTributoFiscalAction
    extends CrudListController<TributoFiscalEntity, TributoFiscalService, TributoFiscalRepository> {

  public ListaTributoFiscalAction() {
    super();
  }

  @Override
  public String getPageData() {
    return "dadosTributoFiscal.jsf";
  }
}
