/*
 * Lists prorrogacoes for ciencia and declares two dynamic actions, a plain one and an auditor one,
 * each opening dadosCienciaProrrogacao.jsf and invoking the named method there. When opened inside
 * a BPM task it skips the list. It finds the evaluation id from task variables, picks the newest
 * prorrogacao of that evaluation and calls the matching action at once. If the evaluation has no
 * prorrogacao it redirects to the other-changes ciencia list, keeping the current query string.
 */
package br.com.mivalin.admfis.web.prorrogacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.avaliacao.AvaliacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import javax.annotation.PostConstruct;

/**
 * Each id must match what DadosCienciaProrrogacaoAction.isCienciaAuditor checks, and
 * nameMethodDataController names the method run on the data page.
 */
@JArchViewScoped
@JArchDynamicShowDataControllers(value = {
        @JArchDynamicShowDataController(id = "adicionaCienciaProrrogacao",
                labelMenu = "label.adicionarCiencia",
                labelButton = "label.adicionarCiencia",
                icon = "ui-icon-calendar",
                nameMethodDataController = "adicionaCienciaProrrogacao"),
        @JArchDynamicShowDataController(id = "adicionaCienciaProrrogacaoAuditor",
                labelMenu = "label.adicionarCienciaAuditor",
                labelButton = "label.adicionarCiencia",
                icon = "ui-icon-calendar",
                nameMethodDataController = "adicionaCienciaProrrogacaoAuditor")
})
public class ListaCienciaProrrogacaoAction extends CrudListController<ProrrogacaoEntity, ProrrogacaoService, ProrrogacaoRepository> {

    @PostConstruct
    private void init() {
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();
        if (taskBean.isPresent()) {
            // The id is looked up in three places, stopping at the first non-null one: the task
            // variable, then the execution's local variable, then the process instance variable.
            Long idAvaliacao = (Long) BpmService.getInstance().getVariableTask(taskBean.get().getId(), "idAvaliacao");
            if (idAvaliacao == null) {
                idAvaliacao = (Long) BpmService.getInstance().getVariableLocalRuntimeService(taskBean.get().getExecutionId(), "idAvaliacao");
            }
            if (idAvaliacao == null) {
                idAvaliacao = (Long) BpmService.getInstance().getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idAvaliacao");
            }
            AvaliacaoEntity avaliacao = AvaliacaoRepository.getInstance().find(idAvaliacao);
            Collection<ProrrogacaoEntity> listaAvaliacao = getRepository().searchAllBy("avaliacao", avaliacao);
            // With no prorrogacao for the evaluation, the flow moves to the other-changes ciencia
            // page and this init ends there.
            if (listaAvaliacao.isEmpty()) {
                JsfUtils.redirect("../ordemservico/listaCienciaOutrasAlteracoes.jsf?" + JsfUtils.getQueryString());
                return;
            }
            // The highest id counts as the newest; for ids 3, 7 and 5 it picks 7. The list is
            // non-empty here, so get() always has a value.
            ProrrogacaoEntity prorrogacao = listaAvaliacao.stream().max(Comparator.comparing(ProrrogacaoEntity::getId)).get();
            // The request parameter ciencia=auditor selects the auditor action, and any other or
            // missing value selects the plain one.
            if (JsfUtils.getParameterRequest("ciencia") != null && JsfUtils.getParameterRequest("ciencia").equals("auditor")) {
                adicionaCienciaProrrogacaoAuditor(prorrogacao);
            } else {
                adicionaCienciaProrrogacao(prorrogacao);
            }
        }
    }

    @Override
    public String getPageData() {
        return "dadosCienciaProrrogacao.jsf";
    }

    // Opens the data page for this prorrogacao under the dynamic action id declared above.
    public void adicionaCienciaProrrogacao(ProrrogacaoEntity prorrogacao) {
        callActionDynamic(prorrogacao, "adicionaCienciaProrrogacao");
    }

    public void adicionaCienciaProrrogacaoAuditor(ProrrogacaoEntity prorrogacao) {
        callActionDynamic(prorrogacao, "adicionaCienciaProrrogacaoAuditor");
    }
}
