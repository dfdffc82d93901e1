/*
 * Opens the return-analysis data page for the service order linked to the current BPM task. init
 * reads the task's business key, parses it as a Long and passes it to the inherited callChange.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class AnaliseRetornoOrdemServicoListController extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    @PostConstruct
    private void init() {
        // Long.valueOf throws NumberFormatException if the key is null or not a decimal number.
        Long idOrdemServico = Long.valueOf(BpmService.getInstance().getBusinessKeyContextTask());
        callChange(idOrdemServico);
    }

    @Override
    public String getPageData() {
        return "analiseRetornoOrdemServicoData.jsf";
    }
}
