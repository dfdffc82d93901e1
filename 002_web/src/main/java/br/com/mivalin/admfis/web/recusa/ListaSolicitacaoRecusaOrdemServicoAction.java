/*
 * List controller for SolicitacaoEntity that, inside a BPM task, opens the data page directly. It
 * reads the task-local idSolicitacao and then calls callChange for that solicitation, or
 * callInsert when the variable is null. Outside a task it behaves as a plain list.
 */
package br.com.mivalin.admfis.web.recusa;

import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaSolicitacaoRecusaOrdemServicoAction extends CrudListController<SolicitacaoEntity, SolicitacaoService, SolicitacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            Long idRecusaOrdemServico = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), "idSolicitacao");
            // A null id means no stored solicitation, so the screen starts in insert mode instead
            // of change mode.
            if (idRecusaOrdemServico != null) {
                SolicitacaoEntity solicitacao = getRepository().find(idRecusaOrdemServico);
                callChange(solicitacao);
            } else {
                callInsert();
            }
        }
    }

    @Override
    public String getPageData() {
        return "dadosSolicitacaoRecusaOrdemServico.jsf";
    }
}
