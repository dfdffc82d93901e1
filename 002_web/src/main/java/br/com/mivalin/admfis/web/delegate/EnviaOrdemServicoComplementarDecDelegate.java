/*
 * Camunda service-task delegate that records context from the execution, loads the service order
 * in the Long variable "idOrdemServico" and passes it to
 * OrdemServicoService.enviaOrdemServicoComplementarDec, between LogUtils start and end calls.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaOrdemServicoComplementarDecDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(execution);

        OrdemServicoEntity ordermServico = OrdemServicoRepository.getInstance().find((Long) execution.getVariable("idOrdemServico"));
        // This DEC send for the service order goes through the service layer, not through
        // SistemaExternoAdmfisFacade.
        OrdemServicoService.getInstance().enviaOrdemServicoComplementarDec(ordermServico);

        LogUtils.end();
    }
    
}
