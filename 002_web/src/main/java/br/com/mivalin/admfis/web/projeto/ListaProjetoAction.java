/*
 * List page for projects that opens dadosProjeto.jsf for editing. The annotation declares a
 * dynamic "gerarOrdemServico" action, disabled for processed projects, that runs
 * geracaoOrdemServico on the data controller.
 */
package br.com.mivalin.admfis.web.projeto;

import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.mivalin.admfis.client.projeto.ProjetoRepository;
import br.com.mivalin.admfis.client.projeto.ProjetoService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

@JArchViewScoped
@JArchDynamicShowDataController(id = "gerarOrdemServico", labelMenu = "label.gerarOrdemServico", labelButton = "label.gerarOrdemServico",
        icon = "fa fa-save", elDisabled = "#{((p) -> p.isProcessado())(projeto)}", nameMethodDataController = "geracaoOrdemServico")
public class ListaProjetoAction extends CrudListController<ProjetoEntity, ProjetoService, ProjetoRepository> {

    @Override
    public String getPageData() {
        return "dadosProjeto.jsf";
    }

    public void geracaoOrdemServico(ProjetoEntity projeto) {
        // The id passed must match the annotation's id for the dynamic action to be found.
        callActionDynamic(projeto, "gerarOrdemServico");
    }

    public boolean projetoAberto(ProjetoEntity projeto){
        return projeto.isAberto();
    }

    public boolean projetoProcessado(ProjetoEntity projeto){
        return projeto.isProcessado();
    }

}
