/*
 * Lists quality progress records, and when opened inside a BPM task it goes straight to editing or
 * inserting a record. The "andamento" request parameter is kept and passed unchanged to the data
 * page URL.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaAndamentoQualidadeAction extends CrudListController<AndamentoQualidadeEntity, AndamentoQualidadeService, AndamentoQualidadeRepository> {

    private String papelTrabalho;

    @PostConstruct
    private void init(){
        // Stored exactly as received and appended later in getPageData.
        papelTrabalho = JsfUtils.getParameterRequest("andamento");

        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // Reads a task-local variable, which must hold a Long if it is present.
            Long idAndamentoQualidade = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(), "idAndamentoQualidade");
            if (idAndamentoQualidade != null) {
                AndamentoQualidadeEntity andamentoQualidadeEntity = getRepository().find(idAndamentoQualidade);
                // Opens the existing record for editing; the return skips the insert below.
                callChange(andamentoQualidadeEntity);
                return;
            }
            // A task with no record id starts a new record. Without a task context, the screen
            // stays a plain list.
            callInsert();
        }
    }

    @Override
    public String getPageData() {
        return "dadosAndamentoQualidade.jsf?andamento=" + papelTrabalho;
    }
}
