/*
 * Backs the prorrogacao data page and fills in its service order, and inside a task its
 * evaluation, before rendering. Within a BPM task the service order and the evaluation are loaded
 * by the ids in the execution's process variables "idOrdemServico" and "idAvaliacao". Outside a
 * task only the service order already on the entity is reloaded by its id, and the evaluation is
 * left as it is.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosProrrogacaoAction extends CrudDataController<ProrrogacaoEntity, ProrrogacaoService, ProrrogacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
        if (optTask.isPresent()) {
            // Both ids are read from the current task's execution, and a value that is not a Long
            // fails the cast.
            Long idOrdemService = (Long) BpmService.getInstance().getVariableRuntimeService(optTask.get().getExecutionId(), "idOrdemServico");
            getEntity().setOrdemServico(OrdemServicoRepository.getInstance().loadCrud(idOrdemService));
            Long idAvaliacao = (Long) BpmService.getInstance().getVariableRuntimeService(optTask.get().getExecutionId(), "idAvaliacao");
            getEntity().setAvaliacao(AvaliacaoService.getInstance().loadCrud(idAvaliacao));
        } else {
            // Outside a task the entity must already carry a service order with an id, which is
            // reloaded through loadCrud.
            getEntity().setOrdemServico(OrdemServicoRepository.getInstance().loadCrud(getEntity().getOrdemServico().getId()));
        }
    }

    @Override
    public String getPageList() {
        // Inside a BPM task the user returns to the task list, otherwise to the prorrogacao list.
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaProrrogacao.jsf";
    }
}
