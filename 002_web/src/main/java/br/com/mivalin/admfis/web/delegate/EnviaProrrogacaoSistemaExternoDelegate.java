/*
 * Camunda service-task delegate that loads the ProrrogacaoEntity in the Long variable
 * "idProrrogacao" through ProrrogacaoRepository and sends it to
 * SistemaExternoAdmfisFacade.enviaProrrogacaoOrdemServico.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoEntity;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoRepository;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaProrrogacaoSistemaExternoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        // The process must set "idProrrogacao" as a Long; otherwise this cast throws before the
        // repository is reached.
        Long idProrrogacao = (Long) execution.getVariable("idProrrogacao");
        ProrrogacaoEntity prorrogacao = ProrrogacaoRepository.getInstance().find(idProrrogacao);

        SistemaExternoAdmfisFacade.getInstance().enviaProrrogacaoOrdemServico(prorrogacao);
    }
}
