/*
 * Backs the edit page for ObjetivoFiscalizacaoEntity records by extending the generic CRUD data
 * controller with that entity and its service and repository types. It also holds two injected
 * detail handlers, one for tributo rows and one for nivel rows, and exposes them through getters
 * the page can bind to. getPageList gives the page name to return to, which pairs with
 * ListaObjetivoFiscalizacaoAction.
 */
package br.com.mivalin.admfis.web.objetivofiscalizacao;

import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoRepository;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoService;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoTributoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.inject.Inject;

@JArchViewScoped
public class DadosObjetivoFiscalizacaoAction
        extends CrudDataController<ObjetivoFiscalizacaoEntity, ObjetivoFiscalizacaoService, ObjetivoFiscalizacaoRepository> {

    private static final long serialVersionUID = 1L;

    /**
     * The two detail handlers are injected separately, so tributo rows and nivel rows live in
     * distinct holders and never share state.
     */
    @Inject
    private CrudDataDetail<ObjetivoFiscalizacaoTributoEntity> dataDetailObjetivoTributo;

    @Inject
    private CrudDataDetail<ObjetivoFiscalizacaoNivelEntity> dataDetailObjetivoNivel;

    @Override
    public String getPageList() {
        return "listaObjetivoFiscalizacao.jsf";
    }

    public CrudDataDetail<ObjetivoFiscalizacaoTributoEntity> getDataDetailObjetivoTributo() {
        return dataDetailObjetivoTributo;
    }

    public CrudDataDetail<ObjetivoFiscalizacaoNivelEntity> getDataDetailObjetivoNivel() {
        return dataDetailObjetivoNivel;
    }
}
