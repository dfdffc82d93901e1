/*
 * Lists prorrogacoes and opens dadosProrrogacao.jsf for data entry. Inside a BPM task it bypasses
 * the list using the task-local variable "idProrrogacao". With no value it opens the page for a
 * new insert; otherwise it loads that prorrogacao with its collections initialized and opens it
 * for change.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaProrrogacaoAction extends CrudListController<ProrrogacaoEntity, ProrrogacaoService, ProrrogacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if(taskBean.isPresent()){
            Long idProrrogacao = (Long) BpmService.getInstance().getVariableLocalTask(taskBean.get().getId(),"idProrrogacao");
            if(idProrrogacao == null){
                this.callInsert();
            }else{
                // Collections are initialized here so the data page can read them after loading.
                ProrrogacaoEntity prorrogacaoEntity = getRepository().searchOneAndInitializeCollectionsBy(idProrrogacao);
                this.callChange(prorrogacaoEntity.getId());
            }
        }
    }

    @Override
    public String getPageData() {
        return "dadosProrrogacao.jsf";
    }

}
