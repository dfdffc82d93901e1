/*
 * View-scoped CRUD data controller for productivity entries in consult mode; its only override
 * sends navigation back to listaProdutividadeConsulta.jsf.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoRepository;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

@JArchViewScoped
public class DadosProdutivadeConsultaAction
        extends CrudDataController<ProdutividadeLancamentoEntity, ProdutividadeLancamentoService, ProdutividadeLancamentoRepository> {

    @Override
    public String getPageList() {
        return "listaProdutividadeConsulta.jsf";
    }
}
