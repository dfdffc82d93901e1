/*
 * Records the execution's context, then calls suspendeExigibilidade on OrdemServicoService for the
 * order whose id is in idOrdemServico. Start and end log markers surround the call.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class SuspensaoExigibilidadeDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);

        // A null id is passed straight through, because the delegate does no checking of its own.
        OrdemServicoService.getInstance().suspendeExigibilidade((Long) execution.getVariable("idOrdemServico"));

        LogUtils.end();
    }

}
