/*
 * Camunda service-task delegate that records context from the execution and loads the progression
 * named by "idAndamentoAiNldTcd" through buscaUmComListasPreenchidasPor. It builds a
 * CienciaAndamento from the current time plus the name and CPF stored on that progression. It then
 * passes both objects to SistemaExternoAdmfisFacade.enviaControversoIncontroverso.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;

import java.time.LocalDateTime;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaControversoIncontroversoSistemaExternoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
        ContextoContainer.gravaInformacoesContexto(delegateExecution);

        Long idAndamento = (Long) delegateExecution.getVariable("idAndamentoAiNldTcd");
        AndamentoEntity andamento = AndamentoRepository.getInstance().buscaUmComListasPreenchidasPor(idAndamento);

        // The timestamp comes from LocalDateTime.now() at execution, not from a process variable,
        // so each run of the task, a retry included, sends the time of that run.
        CienciaAndamento cienciaAndamento = new CienciaAndamento(LocalDateTime.now(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
        SistemaExternoAdmfisFacade.getInstance().enviaControversoIncontroverso(andamento, cienciaAndamento);
    }

}
