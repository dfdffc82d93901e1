/*
 * Camunda delegate that works out an andamento id from process variables, loads that andamento and
 * passes it to geraPapelTrabalhoAndamento.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.util.LogUtils;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class GravacaoAndamentoProcessoEletronicoDelegate implements JavaDelegate {

    @Override
    public void execute(final DelegateExecution execution) throws Exception {
        LogUtils.start();
        ContextoContainer.gravaInformacoesContexto(execution);
        // idAndamentoProcessamento takes precedence. Only when it is absent is the id looked up by
        // way of the papel de trabalho.
        Long idAndamento = (Long) execution.getVariable("idAndamentoProcessamento");
        if (idAndamento == null) {
            // The andamento variable holds a sigla, which siglaParaEnumerado maps to a
            // PapelTrabalhoType. That type's getVariavelBpmIdAndamento gives the name of the
            // variable that holds the id.
            var papelTrabalho = PapelTrabalhoType.siglaParaEnumerado((String) execution.getVariable("andamento"));
            // Going through toString accepts an id stored as Long, Integer or numeric String. A
            // missing variable throws NullPointerException, and non-numeric text throws
            // NumberFormatException.
            idAndamento = Long.valueOf(execution.getVariable(papelTrabalho.getVariavelBpmIdAndamento()).toString());
        }
        var andamento = (AndamentoEntity) AndamentoRepository.getInstance().find(idAndamento);
        ProcessoEletronicoService.getInstance().geraPapelTrabalhoAndamento(andamento);
        LogUtils.end();
    }
}
