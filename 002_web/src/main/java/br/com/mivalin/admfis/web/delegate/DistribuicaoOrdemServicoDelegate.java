/*
 * Process-engine step that exposes an order's workflow auditor ids and the cancellation-subflow
 * switch as process variables. It then distributes the order without completing the current task.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.task.BpmAdmfisService;
import br.com.jarch.util.LogUtils;

import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
public class DistribuicaoOrdemServicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        Long idOrdemServico = (Long) execution.getVariable("idOrdemServico");
        OrdemServicoEntity ordemServico = (OrdemServicoEntity) OrdemServicoRepository.getInstance().find(idOrdemServico);
        // idAuditores is overwritten on each run with the order's current workflow auditor list.
        execution.setVariable("idAuditores", ordemServico.getListaIdAuditoresWorkflow());
        execution.setVariable("habilitaCancelamento", BpmAdmfisService.getInstance().isHabilitaSubFluxoCancelamento());
        // The service receives the id read from the process variable, not the entity loaded above.
        OrdemServicoService.getInstance().distribuiSemFinalizarTarefaBpm(idOrdemServico);
        LogUtils.end();
    }

}
