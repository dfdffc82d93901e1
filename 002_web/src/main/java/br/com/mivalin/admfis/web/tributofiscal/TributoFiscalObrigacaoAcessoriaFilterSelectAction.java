/*
 * Search-and-select controller over tax-item accessory-obligation records. It uses the inherited
 * behaviour unchanged, and its no-argument constructor only calls the base one.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalObrigacaoAcessoriaEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

@JArchViewScoped
public class TributoFiscalObrigacaoAcessoriaFilterSelectAction
    extends BaseFilterSelectController<TributoFiscalObrigacaoAcessoriaEntity> {

  public TributoFiscalObrigacaoAcessoriaFilterSelectAction() {
    super();
  }

}
