/*
 * Process-engine step that sends a linked pair of progress records to the service. The first is
 * held in the variable for the kind named by "andamento". The second is the record that the first
 * points to through idAndamentoAiTcd.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaAiTcdDecDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariable("andamento"));
        // Example: if that kind's variable holds 10 and record 10 has idAndamentoAiTcd 7, the
        // service receives record 7 first and record 10 second.
        AndamentoEntity tcd = AndamentoRepository.getInstance().find((Long) execution.getVariable(papelTrabalho.getVariavelBpmIdAndamento()));
        AndamentoEntity autoInfracao = AndamentoRepository.getInstance().find(tcd.getIdAndamentoAiTcd());

        AndamentoService.getInstance().enviaAiTcdDec(autoInfracao, tcd);

        LogUtils.end();
    }

}
