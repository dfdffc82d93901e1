/*
 * Lists service orders being opened, with the status search locked to ABERTA and masked code and
 * municipal-registration fields. Inside a BPM task it reads the distribution mode and opens the
 * task's order at once. It carries that mode to the data page as a request parameter.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.parametro.ParametroMascaraInscricaoMunicipal;
import br.com.mivalin.corporativo.parametro.ParametroTamanhoInscricaoMunicipal;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class AberturaOrdemServicoListController extends CrudListController<OrdemServicoEntity, OrdemServicoService, OrdemServicoRepository> {

    /**
     * Set only inside a task context; otherwise it stays false and the data page opens in normal
     * mode.
     */
    private boolean distribuicao;

    @PostConstruct
    private void init() {
        if (BpmService.getInstance().isTaskContext()) {
            this.distribuicao = JsfUtils.getParameterRequest("distribuicaoManual", "N").equals("S");
            // The task's business key is parsed as the order id, and a non-numeric key throws
            // NumberFormatException.
            Long idOrdemServico = Long.valueOf(BpmService.getInstance().getBusinessKeyContextTask());
            callChange(idOrdemServico);
        }
        // Binds the parameters used by the list query for orders lacking an initial term.
        addParam("codigoSemTiaf", "SEM TIAF");
        addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
        getFieldSearch(OrdemServicoEntity_.codigo.getName()).ifPresent(fs -> 
            fs.mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue()));
        // The status combo offers only in-progress statuses but is disabled and fixed to ABERTA.
        getFieldSearch(OrdemServicoEntity_.status.getName()).ifPresent(fs -> 
            fs.itemsCombobox(StatusOrdemServicoType.getEmAndamento()).disabled().value(StatusOrdemServicoType.ABERTA));
        getFieldSearch("sujeitoPassivo.inscricaoMunicipal").ifPresent((FieldSearch fs) ->
            fs.mask(ParametroMascaraInscricaoMunicipal.getInstance().getValue())
                .quantityZeroLeft(ParametroTamanhoInscricaoMunicipal.getInstance().getValue().intValue())
                .zeroLeft());
    }

    /**
     * Passes the mode as S or N so the data controller's distribuicaoManual reads the same choice.
     */
    public String getPageData() {
        return "dadosAberturaOrdemServico.jsf?distribuicaoManual=" + (this.distribuicao ? "S" : "N");
    }
}
