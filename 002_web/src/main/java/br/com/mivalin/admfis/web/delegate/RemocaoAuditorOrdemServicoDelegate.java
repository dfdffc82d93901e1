/*
 * Reads idOrdemServico from the process and has OrdemServicoService remove the order's auditors.
 * It sets no context from the execution before making the call.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class RemocaoAuditorOrdemServicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
        Long idOrdemServico = (Long) delegateExecution.getVariable("idOrdemServico");

        OrdemServicoService.getInstance().removeAuditores(idOrdemServico);
    }

}
