/*
 * Process-engine step that loads the order named by idOrdemServico and passes it to the
 * external-system facade to send its opening.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaAberturaOrdemServicoSistemaExternoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        // The variable must hold a Long; a missing id reaches find as null.
        Long idOrdemServico = (Long) execution.getVariable("idOrdemServico");
        OrdemServicoEntity ordemServico = (OrdemServicoEntity) OrdemServicoRepository.getInstance().find(idOrdemServico);
        SistemaExternoAdmfisFacade.getInstance().enviaAberturaOrdemServico(ordemServico);
    }
}
