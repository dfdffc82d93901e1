/*
 * Prepares a new SolicitacaoEntity on its data screen. When a BPM task is active, it attaches the
 * OrdemServicoEntity whose id is in the task variable idOrdemServico. It always sets the type
 * RECUSA_ORDEM_SERVICO. getPageList returns to the task list inside a task and to the solicitation
 * list otherwise.
 */
package br.com.mivalin.admfis.web.recusa;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoService;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoType;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosSolicitacaoRecusaOrdemServicoAction extends CrudDataController<SolicitacaoEntity, SolicitacaoService, SolicitacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // The task variable is cast to Long, so it must hold a Long or null.
            OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().loadCrud((Long) BpmService.getInstance().getVariableTask(taskBean.get().getId(), "idOrdemServico"));
            getEntity().setOrdemServico(ordemServico);
        }
        // Set after the optional link, so the type applies whether or not a task is active.
        getEntity().setTipo(SolicitacaoType.RECUSA_ORDEM_SERVICO);
    }

    @Override
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaSolicitacaoRecusaOrdemServico.jsf";
    }
}
