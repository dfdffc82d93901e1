/*
 * Camunda service-task delegate that loads the progression named by "idAndamentoExclusaoCiencia".
 * Only when isAiNldTcd() is true does it build a CienciaAndamento from the process variables
 * dataCiencia, nomeCiencia and cpfCiencia, then ask SistemaExternoAdmfisFacade.cancelaLancamento
 * to act on the progression with it.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.LogUtils;

import java.util.Date;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaCancelamentoAiNldSiatDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(execution);

        AndamentoEntity andamento = AndamentoRepository.getInstance().find((Long) execution.getVariable("idAndamentoExclusaoCiencia"));
        // Any other kind of progression ends the task here, and no external call is made.
        if (!andamento.isAiNldTcd()) {
            return;
        }

        Date dataCiencia = (Date) execution.getVariable("dataCiencia");
        String nomeCiencia = (String) execution.getVariable("nomeCiencia");
        String cpfCiencia = (String) execution.getVariable("cpfCiencia");
        // dataCiencia arrives as a java.util.Date and is converted with DateUtils.toLocalDateTime,
        // because the CienciaAndamento constructor takes a LocalDateTime.
        CienciaAndamento cienciaAndamento = new CienciaAndamento(DateUtils.toLocalDateTime(dataCiencia), nomeCiencia, cpfCiencia);

        SistemaExternoAdmfisFacade.getInstance().cancelaLancamento(andamento, cienciaAndamento);

        LogUtils.end();
    }
}
