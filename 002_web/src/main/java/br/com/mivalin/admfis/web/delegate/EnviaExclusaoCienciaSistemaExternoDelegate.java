/*
 * Camunda service task that reads the "idAndamento" process variable, loads that AndamentoEntity
 * through the repository singleton and hands it to the external-system facade's
 * enviaExclusaoCienciaDocumento.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaExclusaoCienciaSistemaExternoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        // The variable must be stored as a Long; any other type makes this cast throw
        // ClassCastException and fails the task.
        Long idAndamento = (Long) execution.getVariable("idAndamento");
        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);

        SistemaExternoAdmfisFacade.getInstance().enviaExclusaoCienciaDocumento(andamento);
    }
}
