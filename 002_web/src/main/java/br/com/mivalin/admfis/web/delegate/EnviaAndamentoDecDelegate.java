/*
 * Camunda service-task delegate that reads a work-paper code from the process variable "andamento"
 * and maps it to a PapelTrabalhoType. That type decides which process variable holds the
 * progression id. The delegate loads that progression and hands it to
 * AndamentoService.enviaAndamentoAutomaticoDec, between LogUtils start and end calls.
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
public class EnviaAndamentoDecDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution execution) throws Exception {
        LogUtils.start();

        ContextoContainer.gravaInformacoesContexto(execution);

        PapelTrabalhoType papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariable("andamento"));
        // The variable name comes from the work-paper type, so this lookup depends on the mapping
        // just above; a code that maps to another type reads a different variable.
        Long idAndamento = (Long) execution.getVariable(papelTrabalho.getVariavelBpmIdAndamento());
        AndamentoEntity andamento = AndamentoRepository.getInstance().find(idAndamento);
        
        AndamentoService.getInstance().enviaAndamentoAutomaticoDec(andamento);

        LogUtils.end();
    }

}
