/*
 * List controller for solicitations. When opened from a BPM task, it goes straight to the data
 * screen, either editing the solicitation named by the task-local "idSolicitacao" or inserting a
 * new one. Outside a task it acts as a plain list.
 */
package br.com.mivalin.admfis.web.solicitacao;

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
public class ListaSolicitacaoAction extends CrudListController<SolicitacaoEntity, SolicitacaoService, SolicitacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // Read as a task-local variable keyed by task id, not by process instance. A null
            // value means the task has no solicitation yet.
            Long idSolicitacao = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), "idSolicitacao");
            if (idSolicitacao != null) {
                callChange(idSolicitacao);
            } else {
                callInsert();
            }
        }
    }

    public String getPageData() {
        return "dadosSolicitacao.jsf";
    }

}
