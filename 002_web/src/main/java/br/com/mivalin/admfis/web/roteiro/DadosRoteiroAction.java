/*
 * View-scoped form controller for a Roteiro entity. Create and edit behavior comes from the
 * inherited CRUD data controller, which this class extends with two injected detail collections
 * (tributos and documentos) for the page to bind.
 */
package br.com.mivalin.admfis.web.roteiro;

import br.com.mivalin.admfis.client.roteiro.RoteiroDocumentoEntity;
import br.com.mivalin.admfis.client.roteiro.RoteiroEntity;
import br.com.mivalin.admfis.client.roteiro.RoteiroRepository;
import br.com.mivalin.admfis.client.roteiro.RoteiroService;
import br.com.mivalin.admfis.client.roteiro.RoteiroTributoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import javax.inject.Inject;

@JArchViewScoped
public class DadosRoteiroAction extends CrudDataController<RoteiroEntity, RoteiroService, RoteiroRepository> {
    /**
     * Injected per view. The page reaches both details only through the getters below.
     */
    @Inject
    private CrudDataDetail<RoteiroTributoEntity> dataDetailRoteiroTributo;

    @Inject
    private CrudDataDetail<RoteiroDocumentoEntity> dataDetailRoteiroDocumento;

    @Override
    public String getPageList() {
        // Page the inherited controller goes back to for the list, which itself points to
        // dadosRoteiro.jsf.
        return "listaRoteiro.jsf";
    }

    public CrudDataDetail<RoteiroTributoEntity> getDataDetailRoteiroTributo() {
        return dataDetailRoteiroTributo;
    }

    public CrudDataDetail<RoteiroDocumentoEntity> getDataDetailRoteiroDocumento() {
        return dataDetailRoteiroDocumento;
    }
}
