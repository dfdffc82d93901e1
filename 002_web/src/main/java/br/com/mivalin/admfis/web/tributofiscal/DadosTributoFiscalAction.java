/*
 * Backs the tax-item edit page. The inherited CRUD data controller handles the main record, while
 * two injected detail holders carry its tax rows and accessory-obligation rows. The option lists
 * for fiscal action type and tax use are built in the constructor. The accessory-obligation
 * selector's list is filled after injection, so both are ready before the page reads them through
 * the getters.
 */
package br.com.mivalin.admfis.web.tributofiscal;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalRepository;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalService;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoUsoType;
import br.com.mivalin.admfis.web.obrigacaoacessoria.ObrigacaoAcessoriaFilterSelectAction;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosTributoFiscalAction
    extends CrudDataController<TributoFiscalEntity, TributoFiscalService, TributoFiscalRepository> {

  @Inject
  private CrudDataDetail<TributoFiscalTributoEntity> dataDetailTributoFiscalTributo;
  @Inject
  private CrudDataDetail<TributoFiscalObrigacaoAcessoriaEntity> dataDetailTributoFiscalObrigacaoAcessoria;

  @Inject
  private ObrigacaoAcessoriaFilterSelectAction filterSelectionObrigacaoAcessoriaAction;

  private Collection<AcaoFiscalType> tiposAcaoFiscal;
  private Collection<TributoUsoType> usosTributo;

  /**
   * Both collections are read once per controller instance, so the page sees the same lists for
   * the whole life of this view-scoped bean.
   */
  public DadosTributoFiscalAction() {
    this.tiposAcaoFiscal = AcaoFiscalType.getCollection();
    this.usosTributo = TributoUsoType.getCollection();
  }

  /**
   * This must run here, not in the constructor, because the injected selector is still null until
   * injection finishes and calling it earlier would throw NullPointerException.
   */
  @PostConstruct
  private void init() {
    filterSelectionObrigacaoAcessoriaAction.fillDataModelList();
  }

  @Override
  public String getPageList() {
    return "listaTributoFiscal.jsf";
  }

  public CrudDataDetail<TributoFiscalTributoEntity> getDataDetailTributoFiscalTributo() {
    return dataDetailTributoFiscalTributo;
  }

  public CrudDataDetail<TributoFiscalObrigacaoAcessoriaEntity> getDataDetailTributoFiscalObrigacaoAcessoria() {
    return dataDetailTributoFiscalObrigacaoAcessoria;
  }

  public Collection<AcaoFiscalType> getTiposAcaoFiscal() {
    return tiposAcaoFiscal;
  }

  /**
   * Exposes the usosTributo field under the property name tiposUsoTributo, which is the name page
   * expressions have to use.
   */
  public Collection<TributoUsoType> getTiposUsoTributo() {
    return usosTributo;
  }
}
