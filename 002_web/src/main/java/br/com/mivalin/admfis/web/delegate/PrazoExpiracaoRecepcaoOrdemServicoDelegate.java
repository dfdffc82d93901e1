/*
 * Sets the tenant and a system user from process state. It then asks OrdemServicoService to notify
 * the auditors that the order's reception deadline has expired.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class PrazoExpiracaoRecepcaoOrdemServicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) {
        // Tenant and user are set first so that the service call which follows sees them. Parsing
        // via toString accepts either a numeric or a text variable.
        long idMultiTenant = Long.parseLong(delegateExecution.getVariable("idMultiTenant").toString());
        MultiTenant.getInstance().set(idMultiTenant);

        UserInformation.getInstance().setUserSystem();

        Long idOrdemServico = Long.valueOf(delegateExecution.getVariable("idOrdemServico").toString());
        OrdemServicoService.getInstance().comunicaAuditoresPrazoExpiradoRecepcaoOrdemServico(idOrdemServico);
    }

}
