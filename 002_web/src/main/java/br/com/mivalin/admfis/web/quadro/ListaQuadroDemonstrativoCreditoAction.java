/*
 * Backs the QuadroDemonstrativoCredito list screen, which opens either for a contencioso change or
 * for a service order. On construction, init reads request parameters and the BPM task context. It
 * then either opens the change of an existing quadro, or locks the search to one order and starts
 * an insert when that order has no quadro yet. The ids it keeps feed getPageData.
 */
package br.com.mivalin.admfis.web.quadro;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoRepository;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoService;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class ListaQuadroDemonstrativoCreditoAction
        extends CrudListController<QuadroDemonstrativoCreditoEntity, QuadroDemonstrativoCreditoService, QuadroDemonstrativoCreditoRepository> {

    /**
     * Holds the service order id as text. Both init branches set it, and it is appended to the
     * data page link.
     */
    private String idOrdemServicoStr;
    /**
     * Set only in the contencioso branch of init. While it is null, getPageData leaves it out of
     * the link.
     */
    private Long idAndamentoAlteracaoViaContencioso;

    @PostConstruct
    private void init() {
        // The early return keeps this branch from also running the service-order logic below. A
        // missing or non-numeric idAndamento makes Long.valueOf throw, and an andamento with no
        // values makes get() throw.
        if ("S".equals(JsfUtils.getParameterRequest("alteracaoViaContencioso"))) {
            idAndamentoAlteracaoViaContencioso = Long.valueOf(JsfUtils.getParameterRequest("idAndamento"));
            AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamentoAlteracaoViaContencioso);
            idOrdemServicoStr = andamento.getOrdemServico().getId().toString();
            ValorQuadroEntity valorQuadroEntity = andamento.getListaValores().stream().findAny().get();
            callChange(valorQuadroEntity.getQuadroDemonstrativoCredito());
            return;
        }

        idOrdemServicoStr = JsfUtils.getParameterRequest("idOrdemServico");
        Optional<TaskBean> taskBean = BpmService.getInstance().getTaskContext();

        if (taskBean.isPresent() || idOrdemServicoStr != null) {
            // The request parameter wins over the task. The process variable is read only when
            // that parameter is absent, so a task must be present at that point.
            Long idOrdemServico = idOrdemServicoStr == null ? (Long) BpmService.getInstance()
                    .getVariableRuntimeService(taskBean.get().getProcessInstanceId(), "idOrdemServico")
                    : Long.valueOf(idOrdemServicoStr);
            idOrdemServicoStr = "" + idOrdemServico;
            OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().find(idOrdemServico);
            getFieldSearch("ordemServico.codigo").ifPresent(f -> f.value(ordemServico.getCodigo()).disabled());
            // When no quadro exists yet for this order, an insert starts at once instead of
            // showing an empty list.
            if (!getRepository().existsBy("ordemServico.id", idOrdemServico)) {
                callInsert();
            }
        }
    }

    public String getPageData() {
        // With andamento 7 and order 15 this gives "…?idAndamentoAlteracao=7&idOrdemServico=15".
        // With neither set, it gives only the page name and the question mark.
        return "dadosEmissaoQuadroDemonstrativoCredito.jsf?"
                + (idAndamentoAlteracaoViaContencioso == null ? "" : "idAndamentoAlteracao=" + idAndamentoAlteracaoViaContencioso + "&")
                + (idOrdemServicoStr == null ? "" : "idOrdemServico=" + idOrdemServicoStr);
    }

    public boolean existeCompetenciaComAiNld(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        return AndamentoRepository.getInstance().existeAiNldPor(quadroDemonstrativoCredito);
    }

    public void redirecionaListaTarefa() {
        // Outside a task context this does nothing.
        if (BpmService.getInstance().isTaskContext())
            JsfUtils.redirect("../tarefa/listaTarefaAdmfis.jsf");
    }

}
