/*
 * Data-form controller for solicitations. When opened inside a BPM task, it loads the service
 * order whose id is stored in the process variable "idOrdemServico" and attaches that order to the
 * entity. The page to return to is the task list in task context and the solicitation list
 * otherwise. The type choices offered are every solicitation type except RECUSA_ORDEM_SERVICO.
 */
package br.com.mivalin.admfis.web.solicitacao;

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

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class DadosSolicitacaoAction extends CrudDataController<SolicitacaoEntity, SolicitacaoService, SolicitacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // The variable is read by process-instance id and cast to Long, so a value of any
            // other type fails here. Outside a task the entity's service order is left untouched.
            OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().loadCrud(
                    (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico"));
            getEntity().setOrdemServico(ordemServico);
        }
    }

    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaSolicitacao.jsf";
    }

    /**
     * Returns an unmodifiable list in the order given by getCollection.
     */
    public Collection<SolicitacaoType> getTipos() {
        return SolicitacaoType.getCollection().stream()
                .filter(t -> !t.equals(SolicitacaoType.RECUSA_ORDEM_SERVICO))
                .collect(Collectors.toUnmodifiableList());
    }

}
